/*
 * Adds the praiseVerify String to CommCallback; being text, it has to be compared with equals
 * rather than as a number.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Login.CommCallback;

/**
 * 点赞结果
 */
public class ChangeNotesPriseCount extends CommCallback {
    private String praiseVerify; //"1" 已点赞

    public String getPraiseVerify() {
        return praiseVerify;
    }
}
