/*
 * Carries a NotesDetail, a CurrencyBasic named currencyRate and a list of Comment objects on top
 * of CommCallback; each getter returns its field unchanged.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Assist.CurrencyBasic;
import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Recomment.Comment;

import java.util.List;

/**
 * 购物笔记详情
 */
public class Notes extends CommCallback {
    private NotesDetail squareRelease;
    private CurrencyBasic currencyRate;
    private List<Comment> releaseCommentList;

    public NotesDetail getSquareRelease() {
        return squareRelease;
    }

    public CurrencyBasic getCurrencyRate() {
        return currencyRate;
    }

    public List<Comment> getReleaseCommentList() {
        return releaseCommentList;
    }
}
