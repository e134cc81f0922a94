/*
 * Response returning a labelId string beside the common fields.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.Login.CommCallback;

public class CreateLabelCallback extends CommCallback {
    private String labelId;

    public String getLabelId() {
        return labelId;
    }
}
