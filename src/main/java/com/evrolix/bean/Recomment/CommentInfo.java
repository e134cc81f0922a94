/*
 * Wraps one Comment on top of CommCallback, exposed through getComment.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

public class CommentInfo extends CommCallback {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
