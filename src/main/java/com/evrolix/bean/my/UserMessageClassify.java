/*
 * Pairs a UserMessage with classification data about it: message, sequence and info classifiers,
 * an id, a url and two status values. Every field is a mutable property with no validation, and
 * all of them start null.
 */
package com.evrolix.bean.my;

public class UserMessageClassify {
    /**
     * Stored by reference as given, since the setter only assigns it.
     */
    private UserMessage userMessage;
    private String messageClassify;
    private String seqClassify;
    /**
     * isEmploy and isEmpty are Strings rather than booleans, so callers must agree on the text
     * values, and an unset field reads as null, not false.
     */
    private String isEmploy;
    private String url;
    private String isEmpty;
    private String infoClassify;
    private String id;

    public UserMessage getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(UserMessage userMessage) {
        this.userMessage = userMessage;
    }

    public String getMessageClassify() {
        return messageClassify;
    }

    public void setMessageClassify(String messageClassify) {
        this.messageClassify = messageClassify;
    }

    public String getSeqClassify() {
        return seqClassify;
    }

    public void setSeqClassify(String seqClassify) {
        this.seqClassify = seqClassify;
    }

    public String getIsEmploy() {
        return isEmploy;
    }

    public void setIsEmploy(String isEmploy) {
        this.isEmploy = isEmploy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(String isEmpty) {
        this.isEmpty = isEmpty;
    }

    public String getInfoClassify() {
        return infoClassify;
    }

    public void setInfoClassify(String infoClassify) {
        this.infoClassify = infoClassify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
