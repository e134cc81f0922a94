package com.evrolix.tool;

import com.evrolix.activity.login.LoginWithPhoneActivity;

public class CommonTool {

    /**
     * The same check as the phone login screen.
     */
    public static boolean isPhone(String inputText) {
        return LoginWithPhoneActivity.isPhone(inputText);
    }
}
