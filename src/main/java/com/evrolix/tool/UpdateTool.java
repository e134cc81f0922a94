package com.evrolix.tool;

import android.content.Context;

import com.google.gson.Gson;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.Order.OrderSimple;

import java.util.Collections;

/**
 * Reloads the user's shopping lists into MyApp.orderList, the list the order pickers show.
 */
public class UpdateTool {

    /**
     * Main lists are tagged "1" and section lists "2", then merged and sorted. The list object is
     * kept, so adapters built on it see the new rows after notifyDataSetChanged.
     */
    public static void updateOrder(Context context) {
        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.GetShoppingListByUser, PostTool.getPostMap(), new PostClass() {
            @Override
            public void success(String result) {
                OrderSimple orderSimple = new Gson().fromJson(result, OrderSimple.class);
                MyApp.orderList.clear();
                for (int i = 0; i < orderSimple.getUserMainShoppingLists().size(); i++) {
                    orderSimple.getUserMainShoppingLists().get(i).setIsMain("1");
                }
                for (int i = 0; i < orderSimple.getUserSectionShoppingLists().size(); i++) {
                    orderSimple.getUserSectionShoppingLists().get(i).setIsMain("2");
                }
                MyApp.orderList.addAll(orderSimple.getUserMainShoppingLists());
                MyApp.orderList.addAll(orderSimple.getUserSectionShoppingLists());
                Collections.sort(MyApp.orderList);
            }

            @Override
            public void toast(String s) {

            }
        });
    }
}
