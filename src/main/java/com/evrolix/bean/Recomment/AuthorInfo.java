/*
 * Holds an authorName and an authorImage as two Strings, read through getters only.
 */
package com.evrolix.bean.Recomment;

public class AuthorInfo {
    private String authorName;
    private String authorImage;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }
}
