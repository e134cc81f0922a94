/*
 * Holds a list of Comment objects on top of CommCallback; getCommentInfoList hands back the field
 * directly.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class CommentList extends CommCallback {
    private List<Comment> commentInfoList;

    public List<Comment> getCommentInfoList() {
        return commentInfoList;
    }
}
