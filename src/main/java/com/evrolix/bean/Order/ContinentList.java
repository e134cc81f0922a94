/*
 * Response holding a list of Continent entries beside the common fields.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class ContinentList extends CommCallback {
    private List<Continent> continentList;

    public List<Continent> getContinentList() {
        return continentList;
    }
}
