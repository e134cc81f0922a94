/*
 * Response wrapping one Custom record in the userCustom field.
 */
package com.evrolix.bean.Found;

import com.evrolix.bean.Login.CommCallback;

public class CustomInfo extends CommCallback {
    private Custom userCustom;

    public Custom getUserCustom() {
        return userCustom;
    }
}
