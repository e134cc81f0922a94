/*
 * Response wrapping a single NotesDetail, held in the hotboomRelease field, beside the common
 * fields.
 */
package com.evrolix.bean.DaiGou;

import com.evrolix.bean.Login.CommCallback;
import com.evrolix.bean.Squre.NotesDetail;

/**
 * 代购详情
 */
public class DaiGouInfo extends CommCallback {
    private NotesDetail hotboomRelease;

    public NotesDetail getHotboomRelease() {
        return hotboomRelease;
    }
}
