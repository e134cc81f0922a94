/*
 * Response holding the GoodsLabelInfo list in dataList beside the common fields.
 */
package com.evrolix.bean.Order;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class GoodsLabelList extends CommCallback {
    private List<GoodsLabelInfo> dataList;

    public List<GoodsLabelInfo> getDataList() {
        return dataList;
    }
}
