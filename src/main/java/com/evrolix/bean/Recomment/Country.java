/*
 * Holds a country's id and zhName, both Strings exposed through getters only.
 */
package com.evrolix.bean.Recomment;

public class Country {
    private String id;
    private String zhName;

    public String getId() {
        return id;
    }

    public String getZhName() {
        return zhName;
    }
}
