/*
 * Response wrapping one FoundGoodsInfo in the libraryGoods field.
 */
package com.evrolix.bean.Found;

import com.evrolix.bean.Login.CommCallback;

public class FoundGoods extends CommCallback {
    private FoundGoodsInfo libraryGoods;

    public FoundGoodsInfo getLibraryGoods() {
        return libraryGoods;
    }
}
