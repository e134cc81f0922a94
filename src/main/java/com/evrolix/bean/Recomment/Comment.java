/*
 * Extends NoteReplyComment with a list of ReplyComment entries; the getter returns that list
 * itself, not a copy.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Squre.NoteReplyComment;

import java.util.List;

/**
 * 评论
 */
public class Comment extends NoteReplyComment {
    private List<ReplyComment> zCommentReplies;

    public List<ReplyComment> getzCommentReplies() {
        return zCommentReplies;
    }
}
