/*
 * Response that adds a list of welcome-page Ads to the common CommCallback fields.
 */
package com.evrolix.bean.Ads;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class AdsList extends CommCallback {
    private List<Ads> welcomePage;

    public List<Ads> getWelcomePage() {
        return welcomePage;
    }
}
