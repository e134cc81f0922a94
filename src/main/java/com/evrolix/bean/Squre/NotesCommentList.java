/*
 * Adds a pagecount and a list of Comment objects to CommCallback; pagecount is a String, so paging
 * code has to parse it before comparing page numbers.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Recomment.Comment;

import java.util.List;

/**
 * 评论列表
 */
public class NotesCommentList extends CommCallback {
    private String pagecount;
    private List<Comment> releaseCommentInfo;

    public String getPagecount() {
        return pagecount;
    }

    public List<Comment> getReleaseCommentInfo() {
        return releaseCommentInfo;
    }
}
