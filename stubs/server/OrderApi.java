// Part of the stand-in server (see StandInServer): the endpoints of shopping lists and their sharing.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class OrderApi {

    private final StandInServer server;
    /** Shopping lists by id, oldest first: id, userId (owner), title, isMain ("1" own, "2" for a friend),
     *  createTime, createTime1, stickTime, isShare, isShow, goDate, backDate, destinationId,
     *  destinationName, destinationType, customDestination, remark, recipientId (the friend who
     *  accepted it, if any) and the share settings sPal, sPrice, sRemark, sSell (0 shown, 2 hidden). */
    public final Map<String, JsonObject> lists = new LinkedHashMap<>();
    /** The statistics calls, as sent: endpoint, userId, type, objectId, time. */
    public final List<JsonObject> statistics = new ArrayList<>();
    /** Ids of the lists of the data file, by their "ref" there. */
    final Map<String, String> seeded = new LinkedHashMap<>();

    OrderApi(StandInServer server) {
        this.server = server;
        for (JsonElement e : server.seed("orders").getAsJsonObject().getAsJsonArray("lists")) {
            JsonObject list = e.getAsJsonObject();
            seeded.put(str(list, "ref"), str(createList(userByPhone(str(list, "phone")), str(list, "title"), str(list, "isMain")), "id"));
        }
        for (String name : new String[]{"AddListClickStatisticsInfo", "AddListShareStatisticsInfo", "AddGoodStatisticsInfo"}) {
            on(name, request -> {
                JsonObject info = request.json("statisticsInfo").getAsJsonObject();
                info.addProperty("endpoint", name);
                info.addProperty("time", StandInServer.now());
                statistics.add(info);
                return Answer.ok();
            });
        }
        on("CreateShoppingList", request -> {
            JsonObject user = request.requireUser();
            String title = request.param("title");
            if (title == null || title.isEmpty()) {
                throw new StandInServer.Fail("10009", "请输入购物单名称");
            }
            if (weight(title) > 16) {
                throw new StandInServer.Fail("10009", "不能超过16个字符");
            }
            return Answer.ok().with("shoppingListInfo", detail(createList(user, title, request.param("isMain")), user));
        });
        on("DeleteShoppingList", request -> {
            JsonObject list = own(request, request.param("id"));
            lists.remove(list.get("id").getAsString());
            server.goods.goods.values().removeIf(g -> list.get("id").getAsString().equals(str(g, "slId")));
            return Answer.ok();
        });
        on("GetAllShoppingListByUser", request -> {
            List<JsonObject> mine = listsOf(request.requireUser(), null);
            mine.sort((a, b) -> str(b, "stickTime").compareTo(str(a, "stickTime")));
            return Answer.ok().with("userShoppingLists", simple(StandInServer.page(mine,
                    request.intParam("currentPage", 1), request.intParam("pageSize", 10))));
        });
        on("GetNewShoppingListByUser", request -> {
            List<JsonObject> mine = listsOf(request.requireUser(), "section".equals(request.param("type")) ? "2" : "1");
            mine.sort((a, b) -> str(b, "createTime1").compareTo(str(a, "createTime1")));
            return Answer.ok().with("userShoppingLists", simple(StandInServer.page(mine,
                    request.intParam("currentPage", 1), request.intParam("pageSize", 10))));
        });
        on("GetShoppingListByUser", request -> {
            JsonObject user = request.requireUser();
            return Answer.ok().with("userMainShoppingLists", simple(listsOf(user, "1")))
                    .with("userSectionShoppingLists", simple(listsOf(user, "2")));
        });
        on("GetShoppingListByType", request -> {
            JsonObject user = request.requireUser();
            return Answer.ok().with("shoppingListInfo", detail(own(request, request.param("id")), user));
        });
        on("GetShoppingListDetailInfoById", request -> {
            JsonObject user = request.requireUser();
            return Answer.ok().with("shoppingListInfo", detail(list(request.param("id")), user));
        });
        on("GetShoppingListDetailInfoByFriend", request -> {
            JsonObject list = list(request.param("slId"));
            JsonObject info = detail(list, request.user());
            JsonArray groups = info.getAsJsonArray("nickNameGoods");
            for (int i = groups.size() - 1; i >= 0; i--) {
                JsonObject group = groups.get(i).getAsJsonObject();
                if (list.get("sPal").getAsInt() == 2 && !str(list, "userId").equals(str(group.getAsJsonObject("basicUserInfo"), "id"))) {
                    groups.remove(i);
                } else if (list.get("sRemark").getAsInt() == 2) {
                    for (JsonElement g : group.getAsJsonArray("goodsList")) {
                        g.getAsJsonObject().addProperty("remark", "");
                    }
                }
            }
            return Answer.ok().with("shoppingListInfo", info).with("shoppingListShare", share(list));
        });
        on("GetShoppingListShareBySlId", request -> {
            request.requireUser();
            return Answer.ok().with("shoppingListShare", share(list(request.param("slId"))));
        });
        on("UpdateShoppingListShareInfo", request -> {
            JsonObject info = request.json("listShareInfo").getAsJsonObject();
            JsonObject list = own(request, str(info, "slId"));
            for (String flag : new String[]{"sPal", "sPrice", "sRemark", "sSell"}) {
                if (info.has(flag)) {
                    list.addProperty(flag, info.get(flag).getAsInt());
                }
            }
            return Answer.ok();
        });
        on("UpdateShoppingList", request -> {
            JsonObject info = request.json("shoppingListInfo").getAsJsonObject();
            JsonObject list = own(request, str(info, "id"));
            if (info.has("title") && weight(str(info, "title")) > 16) {
                throw new StandInServer.Fail("10009", "不能超过16个字符");
            }
            for (String key : new String[]{"title", "goDate", "backDate", "destinationId", "destinationName",
                    "destinationType", "customDestination", "remark"}) {
                if (info.has(key)) {
                    list.addProperty(key, str(info, key));
                }
            }
            if (info.has("customDestination") && !info.has("destinationName")) {
                list.addProperty("destinationId", "");
                list.addProperty("destinationName", "");
            }
            return Answer.ok().with("errDesc", "修改成功");
        });
        on("UpdateShoppingListStickStatus", request -> {
            own(request, request.param("slId")).addProperty("stickTime", StandInServer.now() + "." + System.nanoTime());
            return Answer.ok();
        });
        on("UpdateShoppingListSwitch", request -> {
            JsonObject list = own(request, request.param("id"));
            for (String key : new String[]{"isShow", "isShare"}) {
                if (request.param(key) != null) {
                    list.addProperty(key, "1".equals(request.param(key)) ? "1" : "2");
                }
            }
            return Answer.ok();
        });
        on("GetShoppingListDestinationContinentCountry", request -> {
            request.requireUser();
            JsonObject common = server.seed("common").getAsJsonObject();
            JsonArray continents = new JsonArray();
            for (JsonElement c : common.getAsJsonArray("continents")) {
                JsonObject continent = c.getAsJsonObject();
                JsonArray countries = new JsonArray();
                for (JsonElement e : common.getAsJsonArray("countries")) {
                    JsonObject country = e.getAsJsonObject();
                    if (str(country, "continent").equals(str(continent, "continent"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", str(country, "id"));
                        item.addProperty("country", str(country, "zhName"));
                        item.addProperty("english", str(country, "english"));
                        item.addProperty("image", str(country, "image"));
                        item.addProperty("type", "1");
                        countries.add(item);
                    }
                }
                continent.add("contryList", countries);
                continents.add(continent);
            }
            return Answer.ok().with("continentList", continents);
        });
        on("Getxcxacode", request -> {
            request.requireUser();
            List<String> data = new ArrayList<>();
            for (JsonElement e : request.json("dataInfo").getAsJsonArray()) {
                data.add(e.getAsString());
            }
            list(data.get(0));
            BitMatrix matrix = new QRCodeWriter().encode(request.param("page") + "?" + String.join("&", data),
                    BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Answer.ok().with("codeBase64", Base64.getEncoder().encodeToString(png.toByteArray()));
        });
        on("GetRecommendGoodsLibraryInfo", request -> {
            List<JsonObject> library = server.found.libraryGoods();
            int size = request.intParam("pageSize", 6);
            return Answer.ok().with("pageCount", StandInServer.pageCount(library.size(), size))
                    .with("libraryGoodsInfo", StandInServer.page(library, request.intParam("currentPage", 1), size));
        });
    }

    /** Registers an endpoint that runs under the one lock the list and goods stores share. */
    void on(String name, StandInServer.Endpoint endpoint) {
        server.register(name, request -> {
            synchronized (server) {
                return endpoint.handle(request);
            }
        });
    }

    /** Creates a shopping list of the user (isMain "1": own, "2": for a friend). Used by other areas too. */
    public JsonObject createList(JsonObject user, String title, String isMain) {
        synchronized (server) {
            JsonObject list = new JsonObject();
            String now = StandInServer.now();
            list.addProperty("id", StandInServer.newId());
            list.addProperty("userId", user.get("id").getAsString());
            list.addProperty("title", title);
            list.addProperty("isMain", "1".equals(isMain) ? "1" : "2");
            list.addProperty("createTime", now.substring(0, 10));
            list.addProperty("createTime1", now);
            list.addProperty("stickTime", now);
            list.addProperty("isShare", "2");
            list.addProperty("isShow", "2");
            for (String key : new String[]{"goDate", "backDate", "destinationId", "destinationName", "destinationType",
                    "customDestination", "remark"}) {
                list.addProperty(key, "");
            }
            for (String flag : new String[]{"sPal", "sPrice", "sRemark", "sSell"}) {
                list.addProperty(flag, 0);
            }
            lists.put(list.get("id").getAsString(), list);
            return list;
        }
    }

    /** Adds goods (fields as the app's OrderGoodsInfo; imageArray may hold image URLs or upload keys)
     *  to a list of the user (slId null: to the user's own collection). Used by other areas too. */
    public JsonObject addGoods(JsonObject user, String slId, JsonObject goods) {
        synchronized (server) {
            if (slId != null) {
                list(slId);
            }
            return server.goods.add(user, slId, goods);
        }
    }

    /** A user of the data file, by phone. */
    JsonObject userByPhone(String phone) {
        for (JsonObject user : server.users.values()) {
            if (phone.equals(str(user, "phone"))) {
                return user;
            }
        }
        throw new IllegalStateException("no user " + phone);
    }

    JsonObject list(String id) {
        JsonObject list = id == null ? null : lists.get(id);
        if (list == null) {
            throw new StandInServer.Fail("10010", "购物单不存在");
        }
        return list;
    }

    /** A list the signed-in user owns. */
    JsonObject own(Request request, String id) {
        JsonObject list = list(id);
        if (!str(list, "userId").equals(request.requireUser().get("id").getAsString())) {
            throw new StandInServer.Fail("10009", "没有权限操作此购物单");
        }
        return list;
    }

    private List<JsonObject> listsOf(JsonObject user, String isMain) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject list : lists.values()) {
            if (str(list, "userId").equals(user.get("id").getAsString()) && (isMain == null || isMain.equals(str(list, "isMain")))) {
                mine.add(list);
            }
        }
        return mine;
    }

    /** Lists as the app's OrderSimpleInfo reads them. */
    private JsonArray simple(List<JsonObject> lists) {
        JsonArray answer = new JsonArray();
        for (JsonObject list : lists) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "createTime", "createTime1", "isMain", "goDate"}) {
                item.add(key, list.get(key));
            }
            JsonArray goods = new JsonArray();
            int bought = 0;
            for (JsonObject g : server.goods.inList(str(list, "id"))) {
                goods.add(server.goods.view(g, null));
                bought += "1".equals(str(g, "isBuy")) ? 1 : 0;
            }
            JsonObject buyInfo = new JsonObject();
            buyInfo.addProperty("goodsCount", String.valueOf(goods.size()));
            buyInfo.addProperty("buyCount", String.valueOf(bought));
            item.add("goodsBuyInfo", buyInfo);
            item.add("goodsList", goods);
            recipient(list, item);
            answer.add(item);
        }
        return answer;
    }

    /** A list as the app's OrderComplexInfo reads it: its goods grouped by the person who wrote them
     *  (the owner's group first), the sum in RMB and the profit of the sales. */
    JsonObject detail(JsonObject list, JsonObject viewer) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "title", "remark", "isShare", "isShow", "goDate", "backDate", "destinationId",
                "destinationName", "destinationType", "customDestination"}) {
            info.add(key, list.get(key));
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        groups.put(str(list, "userId"), new JsonArray());
        float sum = 0;
        float profit = 0;
        for (JsonObject g : server.goods.inList(str(list, "id"))) {
            groups.computeIfAbsent(str(g, "writeUserId"), k -> new JsonArray()).add(server.goods.view(g, viewer));
            float cny = server.goods.cny(g);
            sum += cny;
            for (JsonElement s : g.getAsJsonArray("goodsSellinfo")) {
                JsonObject sell = s.getAsJsonObject();
                profit += sell.get("sellNum").getAsInt() * (sell.get("sellPrice").getAsFloat()
                        - sell.get("costing").getAsFloat() - cny / g.get("goodsCount").getAsInt());
            }
        }
        JsonArray nickNameGoods = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            if (group.getValue().size() > 0) {
                JsonObject item = new JsonObject();
                item.add("basicUserInfo", userInfo(group.getKey()));
                item.add("goodsList", group.getValue());
                nickNameGoods.add(item);
            }
        }
        info.addProperty("sumMoney", sum);
        info.addProperty("goodsProfit", String.format("%.2f", profit));
        recipient(list, info);
        info.add("nickNameGoods", nickNameGoods);
        return info;
    }

    private void recipient(JsonObject list, JsonObject info) {
        if (list.has("recipientId")) {
            info.add("recipientInfo", userInfo(str(list, "recipientId")));
        }
    }

    private JsonObject share(JsonObject list) {
        JsonObject share = new JsonObject();
        share.addProperty("id", str(list, "id"));
        share.addProperty("slId", str(list, "id"));
        for (String flag : new String[]{"sPal", "sPrice", "sRemark", "sSell"}) {
            share.add(flag, list.get(flag));
        }
        return share;
    }

    /** A user as the app's UserInfo shows another person. */
    JsonObject userInfo(String id) {
        JsonObject user = server.users.get(id);
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("nickName", user == null ? "" : str(user, "nickName"));
        info.addProperty("headImage", user == null ? "" : str(user, "headImage"));
        return info;
    }

    /** The length the app's CharFilter counts: 1 for ASCII, 2 for any other char. */
    private static int weight(String text) {
        int len = 0;
        for (char c : text.toCharArray()) {
            len += c < 128 ? 1 : 2;
        }
        return len;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
