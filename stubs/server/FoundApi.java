// Part of the stand-in server (see StandInServer): the endpoints of the discover tab: goods library, rates, countries, coupons and vouchers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FoundApi {

    /** A 1x1 picture, served for the image paths of the data file. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final StandInServer server;
    private final JsonObject seed;
    /** The library goods, shops and vouchers, from the data file. */
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> shops = new ArrayList<>();
    private final List<JsonObject> vouchers = new ArrayList<>();
    /** Favourites: "userId/favoriteType" (1 shop, 3 voucher) -> object ids, in the order saved. */
    private final Map<String, Set<String>> favorites = new ConcurrentHashMap<>();
    /** Click counts of AddLibraryClickStatistics: "type/objectId" -> count. */
    public final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    FoundApi(StandInServer server) {
        this.server = server;
        seed = server.seed("found").getAsJsonObject();
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            // The data file names the price's currency by code; the app reads the id of the common currency.
            String code = g.getAsJsonObject().remove("currencyCode").getAsString();
            for (JsonElement currency : server.seed("common").getAsJsonObject().getAsJsonArray("currencies")) {
                if (currency.getAsJsonObject().get("currencyCode").getAsString().equals(code)) {
                    g.getAsJsonObject().add("currencyId", currency.getAsJsonObject().get("id"));
                }
            }
            goods.add(g.getAsJsonObject());
        }
        for (JsonElement s : seed.getAsJsonArray("shops")) {
            shops.add(s.getAsJsonObject());
        }
        for (JsonElement v : seed.getAsJsonArray("vouchers")) {
            vouchers.add(v.getAsJsonObject());
        }
        serveFiles(seed);

        server.register("GetGoodsLibraryClassifyInfo", request ->
                Answer.ok().with("classifyList", seed.get("classifies")));
        server.register("GetDiscoverHomePageInfo", request -> {
            List<JsonObject> found = filter(request.param("labelId"), null);
            int pageSize = request.intParam("pageSize", 6);
            return Answer.ok().with("pageCount", StandInServer.pageCount(found.size(), pageSize))
                    .with("searchGoodsList", files(StandInServer.page(found, request.intParam("currentPage", 1), pageSize)))
                    .with("activityList", files(seed.get("activities")));
        });
        server.register("GetGoodsLibraryInfo", request -> {
            List<JsonObject> found = filter(request.param("classifyId"), request.param("goodsName"));
            int pageSize = request.intParam("pageSize", 10);
            return Answer.ok().with("pageCount", StandInServer.pageCount(found.size(), pageSize))
                    .with("libraryGoodsInfo", files(StandInServer.page(found, request.intParam("currentPage", 1), pageSize)));
        });
        server.register("GetShopGoodsInitializeFields", request -> {
            JsonArray record = new JsonArray();
            for (JsonElement word : seed.getAsJsonArray("searchLabels")) {
                JsonObject info = new JsonObject();
                info.add("objectInfo", word);
                record.add(info);
            }
            return Answer.ok().with("initializeRecord", record);
        });
        server.register("GetGoodsLibraryInfoById", request -> {
            JsonObject item = find(goods, request.param("goodsId"));
            JsonObject user = request.user();
            item.addProperty("isCollect", user != null && server.goods.isCollected(user, item.get("id").getAsString()) ? "1" : "2");
            return Answer.ok().with("libraryGoods", files(item));
        });
        server.register("AddLibraryClickStatistics", request -> {
            JsonObject info = request.json("statisticsInfo").getAsJsonObject();
            clicks.merge(info.get("type").getAsString() + "/" + info.get("objectId").getAsString(), 1, Integer::sum);
            return Answer.ok();
        });
        server.register("AddGoodsLibraryToShoppingList", request -> {
            JsonObject user = request.requireUser();
            JsonObject list = server.orders.lists.get(String.valueOf(request.param("shoppingId")));
            if (list == null || !list.get("userId").getAsString().equals(user.get("id").getAsString())) {
                throw new StandInServer.Fail("10009", "购物单不存在");
            }
            JsonObject item = find(goods, request.param("goodsId"));
            JsonObject picked = item;
            String specificationId = request.param("specificationId");
            if (specificationId != null && !specificationId.isEmpty()) {
                picked = find(item.getAsJsonArray("specification"), specificationId);
            }
            JsonObject added = new JsonObject();
            added.add("goodsName", item.get("goodsName"));
            added.addProperty("goodsPrice", Float.parseFloat(picked.get("goodsPrice").getAsString()));
            added.add("currencyId", item.get("currencyId"));
            added.add("remark", item.get("details"));
            JsonArray images = new JsonArray();
            for (JsonElement image : picked.getAsJsonArray("searchGoodsImage")) {
                JsonObject orderImage = new JsonObject();
                orderImage.add("imageId", image.getAsJsonObject().get("id"));
                orderImage.add("imageUrl", files(image.getAsJsonObject().get("imageUrl")));
                images.add(orderImage);
            }
            added.add("imageArray", images);
            if (images.size() > 0) {
                added.add("imageUrl", images.get(0).getAsJsonObject().get("imageUrl"));
            }
            return Answer.ok().with("goodsInfo", server.orders.addGoods(user, list.get("id").getAsString(), added));
        });

        server.register("GetCountryListByVoucher", request -> {
            Set<String> countries = new LinkedHashSet<>();
            for (JsonObject voucher : vouchers) {
                countries.addAll(countriesOf(voucher));
            }
            return Answer.ok().with("countryList", countries(countries));
        });
        server.register("GetLabelListByCountryId", request -> {
            String countryId = request.param("countryID");
            JsonArray voucherList = new JsonArray();
            for (JsonObject voucher : vouchers) {
                if (countriesOf(voucher).contains(countryId)) {
                    voucherList.add(voucher(voucher, request.user()));
                }
            }
            return Answer.ok().with("labelList", labels(countryId)).with("voucherList", voucherList);
        });
        server.register("GetVoucherInfoById", request ->
                Answer.ok().with("voucherInfo", voucher(find(vouchers, request.param("voucherID")), request.user())));
        server.register("SaveUserFavorite", request -> {
            JsonObject user = request.requireUser();
            String type = request.param("favoriteType");
            String id = request.param("favoriteObjectId");
            find("1".equals(type) ? shops : vouchers, id);
            favorites(user, type).add(id);
            return Answer.ok();
        });
        server.register("DelectUserFavorite", request -> {
            Set<String> saved = favorites(request.requireUser(), request.param("favoriteType"));
            for (JsonElement id : request.json("favoriteObjectList").getAsJsonArray()) {
                saved.remove(id.getAsString());
            }
            return Answer.ok();
        });
        server.register("GetCityInfoBytokenCountry", request -> {
            Set<String> countries = new LinkedHashSet<>();
            for (String id : favorites(request.requireUser(), "3")) {
                countries.addAll(countriesOf(find(vouchers, id)));
            }
            return Answer.ok().with("countryList", countries(countries));
        });
        server.register("GetCountryInfoBytoken", request -> {
            Set<String> countries = new LinkedHashSet<>();
            for (String id : favorites(request.requireUser(), "1")) {
                countries.add(countryOf(find(shops, id)));
            }
            return Answer.ok().with("countryList", countries(countries));
        });
        server.register("GetVoucherInfoListByUser", request -> {
            JsonObject user = request.requireUser();
            JsonArray voucherList = new JsonArray();
            for (String id : favorites(user, "3")) {
                JsonObject voucher = find(vouchers, id);
                if (countriesOf(voucher).contains(request.param("countryID"))) {
                    voucherList.add(voucher(voucher, user));
                }
            }
            return Answer.ok().with("voucherList", voucherList);
        });
        server.register("GetShopListByUserCountry", request -> {
            JsonObject user = request.requireUser();
            JsonArray shopList = new JsonArray();
            for (String id : favorites(user, "1")) {
                JsonObject shop = find(shops, id);
                if (countryOf(shop).equals(request.param("countryID"))) {
                    shop.addProperty("isFavorite", "1");
                    shopList.add(files(shop));
                }
            }
            return Answer.ok().with("shop", shopList);
        });
    }

    /** The goods library (fields as the app's FoundGoodsInfo reads them). Used by other areas too. */
    public List<JsonObject> libraryGoods() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject g : goods) {
            copies.add(files(g).getAsJsonObject());
        }
        return copies;
    }

    /** A shop by id (fields as the app's ShopDetailInfo reads them), or null. Used by other areas too. */
    public JsonObject shop(String id) {
        for (JsonObject s : shops) {
            if (s.get("id").getAsString().equals(id)) {
                return files(s).getAsJsonObject();
            }
        }
        return null;
    }

    /** The vouchers of a shop (fields as VoucherDetailInfo, isFavorite for the user, who may be null). */
    public List<JsonObject> shopVouchers(String shopId, JsonObject user) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject voucher : vouchers) {
            if (voucher.getAsJsonArray("shopIds").contains(new JsonPrimitive(shopId))) {
                found.add(voucher(voucher, user));
            }
        }
        return found;
    }

    /** Whether the user saved the object as a favourite of this type ("1" shop, "3" voucher). */
    public boolean isFavorite(JsonObject user, String type, String objectId) {
        return user != null && favorites(user, type).contains(objectId);
    }

    /** The article labels of a country ({id, labelName}), as GetLabelListByCountryId answers them. */
    public JsonArray labels(String countryId) {
        JsonArray labels = new JsonArray();
        for (JsonElement label : seed.getAsJsonArray("articleLabels")) {
            if (label.getAsJsonObject().get("countryId").getAsString().equals(countryId)) {
                labels.add(label);
            }
        }
        return labels;
    }

    /** Goods of a category (null, "" or the first category "all": every one) whose name holds the text. */
    private List<JsonObject> filter(String classifyId, String name) {
        boolean all = classifyId == null || classifyId.isEmpty()
                || classifyId.equals(seed.getAsJsonArray("classifies").get(0).getAsJsonObject().get("id").getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods) {
            if ((all || g.get("classifyId").getAsString().equals(classifyId))
                    && (name == null || g.get("goodsName").getAsString().toLowerCase().contains(name.trim().toLowerCase()))) {
                found.add(g);
            }
        }
        return found;
    }

    /** A copy of the item with this id; an unknown id is refused with "no data". */
    private static JsonObject find(Iterable<? extends JsonElement> items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject().deepCopy();
            }
        }
        throw new StandInServer.Fail("10010", "没有数据");
    }

    private Set<String> favorites(JsonObject user, String type) {
        return favorites.computeIfAbsent(user.get("id").getAsString() + "/" + type, key -> new LinkedHashSet<>());
    }

    /** A voucher with its shops, the count of users who saved it and whether this user did. */
    private JsonObject voucher(JsonObject voucher, JsonObject user) {
        JsonObject answer = files(voucher).getAsJsonObject();
        JsonArray shopList = new JsonArray();
        for (JsonElement id : answer.remove("shopIds").getAsJsonArray()) {
            shopList.add(shop(id.getAsString()));
        }
        answer.add("shop", shopList);
        int count = 0;
        for (Map.Entry<String, Set<String>> saved : favorites.entrySet()) {
            if (saved.getKey().endsWith("/3") && saved.getValue().contains(voucher.get("id").getAsString())) {
                count++;
            }
        }
        answer.addProperty("voucherGetCount", String.valueOf(count));
        answer.addProperty("isFavorite", isFavorite(user, "3", voucher.get("id").getAsString()) ? "1" : "2");
        return answer;
    }

    private String countryOf(JsonObject shop) {
        return find(seed.getAsJsonArray("cities"), shop.get("cityId").getAsString()).get("countryId").getAsString();
    }

    private Set<String> countriesOf(JsonObject voucher) {
        Set<String> countries = new LinkedHashSet<>();
        for (JsonElement id : voucher.getAsJsonArray("shopIds")) {
            countries.add(countryOf(find(shops, id.getAsString())));
        }
        return countries;
    }

    /** The common countries with these ids, as {id, zhName}, in the common order. */
    private JsonArray countries(Set<String> ids) {
        JsonArray list = new JsonArray();
        for (JsonElement country : server.seed("common").getAsJsonObject().getAsJsonArray("countries")) {
            if (ids.contains(country.getAsJsonObject().get("id").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("id", country.getAsJsonObject().get("id"));
                item.add("zhName", country.getAsJsonObject().get("zhName"));
                list.add(item);
            }
        }
        return list;
    }

    /** A copy with the data file's "/files/..." paths made into addresses of this server. */
    private JsonElement files(Object value) {
        JsonElement element = value instanceof JsonElement ? ((JsonElement) value).deepCopy() : StandInServer.GSON.toJsonTree(value);
        if (element.isJsonPrimitive() && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(server.address() + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(files(item));
            }
            return array;
        }
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                field.setValue(files(field.getValue()));
            }
        }
        return element;
    }

    /** Puts the pictures and pages the data file names under /files/ into the served files. */
    private void serveFiles(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsString().startsWith("/files/")) {
            String key = element.getAsString().substring("/files/".length());
            server.files.put(key, key.endsWith(".png") ? PICTURE
                    : ("<html><body>" + key + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::serveFiles);
        } else if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(field -> serveFiles(field.getValue()));
        }
    }
}
