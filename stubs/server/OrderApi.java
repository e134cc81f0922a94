// Part of the stand-in server (see StandInServer): the endpoints of shopping lists and their sharing (issue 7).
package server;

import com.google.gson.JsonObject;

public class OrderApi {

    private final StandInServer server;

    OrderApi(StandInServer server) {
        this.server = server;
    }

    /** Creates a shopping list of the user (isMain "1": own, "2": for a friend). Used by other areas too. */
    public JsonObject createList(JsonObject user, String title, String isMain) {
        throw new UnsupportedOperationException("not written yet");
    }

    /** Adds goods (fields as the app's OrderGoodsInfo) to a list of the user. Used by other areas too. */
    public JsonObject addGoods(JsonObject user, String slId, JsonObject goods) {
        throw new UnsupportedOperationException("not written yet");
    }
}
