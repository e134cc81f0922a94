// Part of the stand-in server (see StandInServer): the endpoints of the discover tab: goods library, rates, countries, coupons and vouchers (issue 11).
package server;

import com.google.gson.JsonObject;

import java.util.List;

public class FoundApi {

    private final StandInServer server;

    FoundApi(StandInServer server) {
        this.server = server;
    }

    /** The goods library (fields as the app's FoundGoodsInfo reads them). Used by other areas too. */
    public List<JsonObject> libraryGoods() {
        throw new UnsupportedOperationException("not written yet");
    }

    /** A shop by id (fields as the app's ShopDetailInfo reads them), or null. Used by other areas too. */
    public JsonObject shop(String id) {
        throw new UnsupportedOperationException("not written yet");
    }
}
