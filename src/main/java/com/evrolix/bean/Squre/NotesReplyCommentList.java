/*
 * Adds a pagecount String and a single NoteReplyComment to CommCallback, unlike NotesCommentList,
 * whose field of the same name is a list.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Login.CommCallback;

/**
 * 一条评论及其回复
 */
public class NotesReplyCommentList extends CommCallback {
    private String pagecount;
    private NoteReplyComment releaseCommentInfo;

    public String getPagecount() {
        return pagecount;
    }

    public NoteReplyComment getReleaseCommentInfo() {
        return releaseCommentInfo;
    }
}
