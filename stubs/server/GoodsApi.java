// Part of the stand-in server (see StandInServer): the endpoints of goods in lists, their sales, labels, prices and photos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.OrderApi.str;

public class GoodsApi {

    private final StandInServer server;
    /** Goods by id, oldest first, with the fields of the app's OrderGoodsInfo plus slId (absent: in the
     *  writer's own collection) and writeUserId. imageArray holds {imageId, imageUrl}, speechArray
     *  {speechUrl, duration}, goodsSellinfo the sales, goodsRelevance the other buyers {id, userId,
     *  phone, buyCount, remark}, placeLabelArray / nickNameLabelArray the labels {labelId, label}. */
    public final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** Each user's usual labels {labelId, label, type} ("1" where bought, "2" for whom). */
    public final Map<String, List<JsonObject>> labels = new HashMap<>();
    /** Each user's collected library goods (ids of the goods library). */
    public final Map<String, Set<String>> collectedLibrary = new HashMap<>();
    private final JsonArray currencies;

    GoodsApi(StandInServer server) {
        this.server = server;
        currencies = server.seed("common").getAsJsonObject().getAsJsonArray("currencies");
        JsonObject seed = server.seed("goods").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject fields = e.getAsJsonObject();
            for (JsonElement c : currencies) {
                if (str(c.getAsJsonObject(), "currencyCode").equals(str(fields, "currency"))) {
                    fields.add("currencyId", c.getAsJsonObject().get("id"));
                }
            }
            fields.remove("currency");
            add(server.orders.userByPhone(fields.remove("phone").getAsString()),
                    server.orders.seeded.get(fields.remove("list").getAsString()), fields).add("isBuy", fields.get("isBuy"));
        }
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            JsonObject label = e.getAsJsonObject();
            label.addProperty("labelId", StandInServer.newId());
            String userId = str(server.orders.userByPhone(label.remove("phone").getAsString()), "id");
            labels.computeIfAbsent(userId, k -> new ArrayList<>()).add(label);
        }
        on("ShoppingListAddGoodsAndPrice", request -> Answer.ok().with("goodsInfo",
                view(server.orders.addGoods(request.requireUser(), request.param("slId"), sent(request)), request.user())));
        on("SaveShoppingGoodsToCollect", request -> Answer.ok().with("goodsInfo",
                view(add(request.requireUser(), null, sent(request)), request.user())));
        on("GetGoodsDetailAndLabelById", request -> {
            JsonObject user = request.requireUser();
            return Answer.ok().with("goodsInfo", view(item(request.param("id")), user));
        });
        on("UpdateShoppingListGoodsAndPrice", request -> {
            JsonObject info = request.json("goodsInfo").getAsJsonObject();
            JsonObject item = editable(request, str(info, "id"));
            currency(info.has("currencyId") ? str(info, "currencyId") : str(item, "currencyId"));
            for (String key : new String[]{"goodsName", "remark", "goodsPrice", "priceType", "goodsCount", "currencyId"}) {
                if (info.has(key)) {
                    item.add(key, info.get(key));
                }
            }
            if (request.param("imageArray") != null) {
                item.add("imageArray", images(request.json("imageArray").getAsJsonArray()));
            }
            return Answer.ok().with("errDesc", "修改成功").with("goodsInfo", view(item, request.user()));
        });
        on("UpdateGoodsPriceAndBuy", request -> {
            editable(request, request.param("id")).addProperty("isBuy", "1".equals(request.param("isBuy")) ? "1" : "2");
            return Answer.ok();
        });
        on("UpdateGoodsCountInfo", request -> {
            int count = Integer.parseInt(request.param("goodsCount"));
            if (count < 1) {
                throw new StandInServer.Fail("10009", "商品数量不能小于1");
            }
            editable(request, request.param("id")).addProperty("goodsCount", String.valueOf(count));
            return Answer.ok();
        });
        on("UpdateGoodsPrice", request -> {
            JsonObject item = editable(request, request.param("id"));
            float price = Float.parseFloat(request.param("goodsPrice"));
            currency(request.param("currencyId"));
            item.addProperty("goodsPrice", price);
            item.addProperty("currencyId", request.param("currencyId"));
            return Answer.ok().with("errDesc", "价格修改成功");
        });
        on("DeleteShoppingListGoods", request -> {
            for (String id : ids(request, "goodsArray")) {
                editable(request, id);
            }
            for (String id : ids(request, "goodsArray")) {
                goods.remove(id);
            }
            return Answer.ok().with("errDesc", "删除成功");
        });
        on("CopyOrMoveShoppingGoods", request -> {
            JsonObject user = request.requireUser();
            String slId = server.orders.own(request, request.param("slId")).get("id").getAsString();
            for (String id : ids(request, "goodsArray")) {
                JsonObject item = editable(request, id);
                if ("2".equals(request.param("status"))) {
                    item.addProperty("slId", slId);
                } else {
                    add(user, slId, item);
                }
            }
            return Answer.ok();
        });
        on("SaveGoodsSellinfo", request -> {
            JsonObject sell = request.json("goodsSellinfo").getAsJsonObject();
            JsonObject item = editable(request, str(sell, "goodsId"));
            sell.addProperty("id", StandInServer.newId());
            item.getAsJsonArray("goodsSellinfo").add(sell);
            return Answer.ok();
        });
        on("UpdateGoodsSellinfo", request -> {
            JsonObject sell = request.json("goodsSellinfo").getAsJsonObject();
            JsonObject old = sale(request, str(sell, "id"));
            for (String key : new String[]{"createTime", "sellPrice", "sellNum", "costing", "remark"}) {
                old.add(key, sell.get(key));
            }
            return Answer.ok();
        });
        on("DeleteGoodsSellinfoById", request -> {
            JsonObject sale = sale(request, request.param("id"));
            item(str(sale, "goodsId")).getAsJsonArray("goodsSellinfo").remove(sale);
            return Answer.ok();
        });
        on("GetLabelListByUser", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject label : labelsOf(request.requireUser())) {
                if (str(label, "type").equals(request.param("type"))) {
                    list.add(label);
                }
            }
            return Answer.ok().with("dataList", list);
        });
        on("CreateGoodsUsuallyLabel", request -> {
            String text = request.param("label") == null ? "" : request.param("label").trim();
            if (text.isEmpty()) {
                throw new StandInServer.Fail("10009", "请输入标签");
            }
            JsonObject label = new JsonObject();
            label.addProperty("labelId", StandInServer.newId());
            label.addProperty("label", text);
            label.addProperty("type", request.param("type"));
            labelsOf(request.requireUser()).add(label);
            return Answer.ok().with("labelId", str(label, "labelId"));
        });
        on("DeleteGoodsUsuallyLabel", request -> {
            List<String> ids = ids(request, "labelArray");
            labelsOf(request.requireUser()).removeIf(label -> ids.contains(str(label, "labelId")));
            return Answer.ok();
        });
        on("GoodsAddLabel", request -> {
            JsonObject item = editable(request, request.param("goodsId"));
            List<String> ids = ids(request, "labelArray");
            item.add("placeLabelArray", new JsonArray());
            item.add("nickNameLabelArray", new JsonArray());
            for (JsonObject label : labelsOf(request.requireUser())) {
                if (ids.contains(str(label, "labelId"))) {
                    item.getAsJsonArray("1".equals(str(label, "type")) ? "placeLabelArray" : "nickNameLabelArray").add(label);
                }
            }
            return Answer.ok();
        });
        on("UpdateShareGoodsAssociatedInfo", request -> {
            JsonObject item = item(request.param("goodsId"));
            String userId = request.requireUser().get("id").getAsString();
            JsonArray relevance = item.getAsJsonArray("goodsRelevance");
            for (int i = 0; i < relevance.size(); i++) {
                JsonObject buyer = relevance.get(i).getAsJsonObject();
                if (str(buyer, "id").equals(request.param("relevanceId"))) {
                    if (!userId.equals(str(buyer, "userId")) && !userId.equals(owner(item))) {
                        throw new StandInServer.Fail("10009", "没有权限操作此商品");
                    }
                    relevance.remove(i);
                    return Answer.ok();
                }
            }
            throw new StandInServer.Fail("10010", "没有此代购信息");
        });
        on("UpdateGoodsCollectInfo", request -> {
            JsonObject user = request.requireUser();
            String id = request.param("goodsId");
            if ("2".equals(request.param("type"))) {
                Set<String> mine = collectedLibrary.computeIfAbsent(user.get("id").getAsString(), k -> new LinkedHashSet<>());
                library(id);
                boolean collect = !mine.remove(id);
                if (collect) {
                    mine.add(id);
                }
                return Answer.ok().with("isCollect", collect ? "1" : "2");
            }
            JsonObject item = item(id);
            if (collected(user, id) == null) {
                JsonObject copy = add(user, null, item);
                copy.addProperty("collectedFrom", id);
            }
            item.addProperty("isCollect", "1");
            return Answer.ok().with("isCollect", "1");
        });
        on("GetCollectGoodsByUser", request -> {
            JsonObject user = request.requireUser();
            String userId = user.get("id").getAsString();
            JsonArray own = new JsonArray();
            for (JsonObject item : goods.values()) {
                if (!item.has("slId") && userId.equals(str(item, "writeUserId"))) {
                    own.add(view(item, user));
                }
            }
            JsonObject group = new JsonObject();
            group.add("basicUserInfo", server.orders.userInfo(userId));
            group.add("goodsList", own);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject info = new JsonObject();
            info.add("nickNameGoods", groups);
            JsonArray library = new JsonArray();
            for (String id : collectedLibrary.getOrDefault(userId, new LinkedHashSet<>())) {
                JsonObject item = fromLibrary(library(id));
                item.addProperty("id", id);
                item.addProperty("goodsCount", "1");
                item.addProperty("writeUserId", userId);
                item.add("imageArray", images(item.getAsJsonArray("imageArray")));
                item.add("goodsRelevance", new JsonArray());
                library.add(view(item, user));
            }
            return Answer.ok().with("shoppingListInfo", info).with("goodsLibraryList", library);
        });
        on("BatchToSlByCollectGoods", request -> {
            JsonObject user = request.requireUser();
            String slId = server.orders.own(request, request.param("slId")).get("id").getAsString();
            for (String id : ids(request, "shoppingGoodsArray")) {
                add(user, slId, editable(request, id));
            }
            for (String id : ids(request, "goodsLibraryArray")) {
                add(user, slId, fromLibrary(library(id)));
            }
            return Answer.ok();
        });
        on("BatchDeleteCollectGoods", request -> {
            JsonObject user = request.requireUser();
            for (String id : ids(request, "shoppingGoodsArray")) {
                JsonObject item = editable(request, id);
                if (item.has("slId")) {
                    throw new StandInServer.Fail("10009", "此商品不在商品库中");
                }
                goods.remove(id);
                JsonObject from = goods.get(str(item, "collectedFrom"));
                if (from != null) {
                    from.addProperty("isCollect", "2");
                }
            }
            Set<String> mine = collectedLibrary.getOrDefault(user.get("id").getAsString(), new LinkedHashSet<>());
            mine.removeAll(ids(request, "goodsLibraryArray"));
            return Answer.ok();
        });
    }

    private void on(String name, StandInServer.Endpoint endpoint) {
        server.orders.on(name, endpoint);
    }

    /** The goods fields of an add request: goodsInfo, and the sales and images sent beside it. */
    private static JsonObject sent(Request request) {
        JsonObject fields = request.json("goodsInfo").getAsJsonObject();
        for (String key : new String[]{"goodsSellArray", "imageArray", "speechArray"}) {
            if (request.param(key) != null) {
                fields.add(key.equals("goodsSellArray") ? "goodsSellinfo" : key, request.json(key));
            }
        }
        return fields;
    }

    /** Stores a copy of the fields as new goods of the user. Callers hold the lock. */
    JsonObject add(JsonObject user, String slId, JsonObject fields) {
        JsonObject item = fields.deepCopy();
        String id = StandInServer.newId();
        item.addProperty("id", id);
        item.remove("slId");
        item.remove("collectedFrom");
        if (slId != null) {
            item.addProperty("slId", slId);
        }
        item.addProperty("writeUserId", user.get("id").getAsString());
        item.addProperty("createTime", StandInServer.now());
        if (!item.has("goodsCount") || str(item, "goodsCount").isEmpty()) {
            item.addProperty("goodsCount", "1");
        }
        if (!item.has("remark")) {
            item.addProperty("remark", "");
        }
        if (!item.has("goodsPrice")) {
            item.addProperty("goodsPrice", 0);
        }
        if (!item.has("currencyId") || str(item, "currencyId").isEmpty()) {
            item.addProperty("currencyId", str(currencies.get(0).getAsJsonObject(), "id"));
        }
        currency(str(item, "currencyId"));
        item.addProperty("isBuy", "2");
        item.addProperty("isCollect", slId == null ? "1" : "2");
        item.add("imageArray", images(item.has("imageArray") ? item.getAsJsonArray("imageArray") : new JsonArray()));
        JsonArray speech = new JsonArray();
        if (item.has("speechArray")) {
            for (JsonElement s : item.getAsJsonArray("speechArray")) {
                JsonObject voice = s.getAsJsonObject().deepCopy();
                voice.addProperty("speechUrl", url(str(voice, "speechUrl")));
                speech.add(voice);
            }
        }
        item.add("speechArray", speech);
        JsonArray sales = new JsonArray();
        if (item.has("goodsSellinfo")) {
            for (JsonElement s : item.getAsJsonArray("goodsSellinfo")) {
                JsonObject sell = s.getAsJsonObject().deepCopy();
                sell.addProperty("id", StandInServer.newId());
                sell.addProperty("goodsId", id);
                sales.add(sell);
            }
        }
        item.add("goodsSellinfo", sales);
        for (String array : new String[]{"placeLabelArray", "nickNameLabelArray"}) {
            if (!item.has(array)) {
                item.add(array, new JsonArray());
            }
        }
        item.add("goodsRelevance", new JsonArray());
        goods.put(id, item);
        return item;
    }

    /** Images as stored: a sent upload key becomes the address the server serves it at. */
    private JsonArray images(JsonArray sent) {
        JsonArray images = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject image = new JsonObject();
            String url = e.isJsonObject() ? str(e.getAsJsonObject(), "imageUrl") : e.getAsString();
            image.addProperty("imageId", e.isJsonObject() && e.getAsJsonObject().has("imageId")
                    ? str(e.getAsJsonObject(), "imageId") : StandInServer.newId());
            image.addProperty("imageUrl", url(url));
            images.add(image);
        }
        return images;
    }

    private String url(String key) {
        return key.isEmpty() || key.startsWith("http") ? key : server.address() + "/files/" + key;
    }

    /** The goods of a list, oldest first. */
    public List<JsonObject> inList(String slId) {
        synchronized (server) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : goods.values()) {
                if (slId.equals(str(item, "slId"))) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    /** The RMB value of the goods: the price (per piece, or the total with priceType "2") over the rate. */
    float cny(JsonObject item) {
        float price = item.get("goodsPrice").getAsFloat();
        float total = "2".equals(str(item, "priceType")) ? price : price * item.get("goodsCount").getAsInt();
        JsonObject currency = currency(str(item, "currencyId"));
        return total / currency.get("exchangeRate").getAsFloat();
    }

    private JsonObject currency(String id) {
        for (JsonElement c : currencies) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("10009", "没有此币种");
    }

    /** The goods as the app's OrderGoodsInfo reads them, seen by the viewer (null: someone not signed in). */
    JsonObject view(JsonObject item, JsonObject viewer) {
        JsonObject view = item.deepCopy();
        String viewerId = viewer == null ? "" : viewer.get("id").getAsString();
        JsonArray images = item.getAsJsonArray("imageArray");
        view.addProperty("imageUrl", images.size() > 0 ? str(images.get(0).getAsJsonObject(), "imageUrl") : "");
        JsonObject currency = currency(str(item, "currencyId"));
        JsonObject currencyObject = new JsonObject();
        for (String key : new String[]{"id", "currency", "currencySymbol"}) {
            currencyObject.add(key, currency.get(key));
        }
        view.add("currencyObject", currencyObject);
        view.addProperty("CNY", cny(item));
        view.addProperty("nickName", str(server.orders.userInfo(str(item, "writeUserId")), "nickName"));
        view.addProperty("authority", viewerId.equals(str(item, "writeUserId")) || viewerId.equals(owner(item)) ? "1" : "2");
        JsonArray buyers = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("goodsRelevance")) {
            JsonObject buyer = e.getAsJsonObject().deepCopy();
            buyer.add("userInfo", server.orders.userInfo(str(buyer, "userId")));
            buyer.addProperty("isOwn", viewerId.equals(str(buyer, "userId")) ? 1 : 2);
            buyers.add(buyer);
        }
        view.add("goodsRelevance", buyers);
        return view;
    }

    /** The owner of the list the goods are in, or for collected goods their writer. */
    private String owner(JsonObject item) {
        return item.has("slId") ? str(server.orders.list(str(item, "slId")), "userId") : str(item, "writeUserId");
    }

    JsonObject item(String id) {
        JsonObject item = id == null ? null : goods.get(id);
        if (item == null) {
            throw new StandInServer.Fail("10010", "商品不存在");
        }
        return item;
    }

    /** Goods the signed-in user may change: written by them, or in a list they own. */
    private JsonObject editable(Request request, String id) {
        JsonObject item = item(id);
        String userId = request.requireUser().get("id").getAsString();
        if (!userId.equals(str(item, "writeUserId")) && !userId.equals(owner(item))) {
            throw new StandInServer.Fail("10009", "没有权限操作此商品");
        }
        return item;
    }

    private JsonObject sale(Request request, String id) {
        for (JsonObject item : goods.values()) {
            for (JsonElement s : item.getAsJsonArray("goodsSellinfo")) {
                if (str(s.getAsJsonObject(), "id").equals(id)) {
                    editable(request, str(item, "id"));
                    return s.getAsJsonObject();
                }
            }
        }
        throw new StandInServer.Fail("10010", "没有此销售记录");
    }

    private static List<String> ids(Request request, String key) {
        List<String> ids = new ArrayList<>();
        if (request.param(key) != null) {
            for (JsonElement e : request.json(key).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private List<JsonObject> labelsOf(JsonObject user) {
        return labels.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>());
    }

    /** The collected copy of list goods in the user's collection, or null. */
    private JsonObject collected(JsonObject user, String id) {
        for (JsonObject item : goods.values()) {
            if (id.equals(str(item, "collectedFrom")) && user.get("id").getAsString().equals(str(item, "writeUserId"))) {
                return item;
            }
        }
        return null;
    }

    /** Whether the user has collected these library goods (for the goods library's isCollect). */
    public boolean isCollected(JsonObject user, String libraryGoodsId) {
        synchronized (server) {
            return user != null && collectedLibrary.getOrDefault(user.get("id").getAsString(), new LinkedHashSet<>()).contains(libraryGoodsId);
        }
    }

    private JsonObject library(String id) {
        for (JsonObject item : server.found.libraryGoods()) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        throw new StandInServer.Fail("10010", "商品不存在");
    }

    /** Library goods as goods fields (the price in its currency, the images, the details as remark). */
    private static JsonObject fromLibrary(JsonObject library) {
        JsonObject fields = new JsonObject();
        fields.addProperty("goodsName", str(library, "goodsName"));
        fields.addProperty("remark", str(library, "details"));
        fields.addProperty("goodsPrice", Float.parseFloat(str(library, "goodsPrice")));
        fields.addProperty("currencyId", str(library, "currencyId"));
        fields.addProperty("isGoodsLibrary", "1");
        JsonArray images = new JsonArray();
        if (library.has("searchGoodsImage")) {
            for (JsonElement e : library.getAsJsonArray("searchGoodsImage")) {
                if (!str(e.getAsJsonObject(), "imageUrl").isEmpty()) {
                    images.add(e.getAsJsonObject());
                }
            }
        }
        fields.add("imageArray", images);
        return fields;
    }
}
