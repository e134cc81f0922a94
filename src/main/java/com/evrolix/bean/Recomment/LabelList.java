/*
 * Holds a list of Label entries on top of CommCallback, returned directly by getLabelList.
 */
package com.evrolix.bean.Recomment;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class LabelList extends CommCallback {
    private List<Label> labelList;

    public List<Label> getLabelList() {
        return labelList;
    }
}
