// Part of the stand-in server (see StandInServer): the endpoints of articles, comments, shops and search.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArticleApi {

    /** A 1x1 picture, served for the article pictures of the data file ("/files/..."). */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final StandInServer server;
    /** Articles (with labelId, one of FoundApi's article labels, cityId, countryId, author and their
     *  goods ids), recommended goods (the fields of the app's ClassifySimpleGoods, plus a numeric
     *  price), and the authors of seeded comments. */
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> seedUsers = new LinkedHashMap<>();
    /** Comments on goods (objectType 1), articles (2) and shops (3), oldest first; each keeps its
     *  replies in "replies". */
    private final List<JsonObject> comments = new ArrayList<>();

    ArticleApi(StandInServer server) {
        this.server = server;
        JsonObject seed = server.seed("articles").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            articles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            server.files.put(e.getAsJsonObject().get("image").getAsString().substring("/files/".length()), PICTURE);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            seedUsers.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject());
        }

        register("GetArticleListByCountryId", this::articleList);
        register("GetGoodsListByArticle", this::article);
        register("GetGoodsInfo", r -> Answer.ok().with("goods", goodsInfo(r.param("goodsID"))));
        register("UpdateThumbsUp", this::thumbsUp);
        register("SaveRecommendGoods", this::saveGoods);
        register("GetCommentInfoByObjectId", this::commentList);
        register("GetCommentInfoByCommentId", this::commentWithReplies);
        register("SaveCommentInfo", this::saveComment);
        register("DeleteCommentInfo", this::deleteComment);
        register("GetShopInfoByShopID", this::shop);
        register("GetCountryList", r -> Answer.ok().with("countryList", countries()));
        register("GetFuzzyQueryGoodsInfo", this::search);
        register("GetFuzzyQuerySingleGoodsInfo", this::searchOne);
    }

    /** Requests come on several threads; each endpoint runs alone, under the lock OrderApi takes too. */
    private void register(String name, StandInServer.Endpoint endpoint) {
        server.register(name, request -> {
            synchronized (server) {
                return endpoint.handle(request);
            }
        });
    }

    // ---- articles and their goods

    private Object articleList(Request r) {
        String countryId = r.param("countryID");
        String labelId = r.param("labelID");
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject article : articles.values()) {
            if (article.get("countryId").getAsString().equals(countryId)
                    && (labelId == null || labelId.isEmpty() || article.get("labelId").getAsString().equals(labelId))) {
                list.add(articleInfo(article));
                if ("1".equals(article.get("isStick").getAsString())) {
                    top.add(articleInfo(article));
                }
            }
        }
        return Answer.ok().with("topList", top).with("list", list);
    }

    /** An article as the app's Classify reads it, with its city and country. */
    private JsonObject articleInfo(JsonObject article) {
        JsonObject info = pick(article, "id", "articleName", "isStick", "remark", "thumbsUpCount", "cityId", "browse");
        info.addProperty("image", server.address() + article.get("image").getAsString());
        JsonObject country = country(article.get("countryId").getAsString());
        JsonObject city = new JsonObject();
        city.addProperty("id", article.get("cityId").getAsString());
        city.addProperty("countryId", country.get("id").getAsString());
        city.add("country", country);
        info.add("city", city);
        info.add("country", country);
        return info;
    }

    /** An article opened: its info, author, comment count and goods; each opening counts as a view. */
    private Object article(Request r) {
        JsonObject article = articles.get(String.valueOf(r.param("articleID")));
        if (article == null) {
            throw new StandInServer.Fail("10010", "文章不存在");
        }
        article.addProperty("browse", String.valueOf(article.get("browse").getAsInt() + 1));
        JsonObject author = new JsonObject();
        author.addProperty("authorName", article.get("authorName").getAsString());
        author.addProperty("authorImage", article.get("authorImage").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement id : article.getAsJsonArray("goods")) {
            list.add(goodsInfo(id.getAsString()));
        }
        return Answer.ok().with("recommendArticle", articleInfo(article)).with("authorInfo", author)
                .with("commentCount", String.valueOf(countComments(article.get("id").getAsString(), "2")))
                .with("goodsList", list);
    }

    /** A recommended goods (or a goods of the library) as the app's ClassifySimpleGoods reads it. */
    private JsonObject goodsInfo(String id) {
        JsonObject item = goods.get(String.valueOf(id));
        if (item != null) {
            JsonObject info = pick(item, "id", "classifyId", "goodsName", "goodsPirce", "introduction", "remark",
                    "initialImage", "thumbsUpCount", "createTime", "recommendGoodsImage");
            info.addProperty("commentCount", String.valueOf(countComments(id, "1")));
            return info;
        }
        for (JsonObject library : server.found.libraryGoods()) {
            if (library.get("id").getAsString().equals(id)) {
                JsonObject info = pick(library, "id", "goodsName");
                info.addProperty("goodsPirce", library.get("goodsPrice").getAsString());
                info.addProperty("introduction", library.get("details").getAsString());
                info.addProperty("thumbsUpCount", "0");
                info.addProperty("commentCount", String.valueOf(countComments(id, "1")));
                JsonArray images = new JsonArray();
                for (JsonElement image : library.getAsJsonArray("searchGoodsImage")) {
                    JsonObject one = new JsonObject();
                    one.add("id", image.getAsJsonObject().get("id"));
                    one.add("image_url", image.getAsJsonObject().get("imageUrl"));
                    images.add(one);
                }
                info.add("recommendGoodsImage", images);
                return info;
            }
        }
        throw new StandInServer.Fail("10010", "商品不存在");
    }

    /** A like of an article (articleID, or classifyID from the list) or of a goods (goodsID). */
    private Object thumbsUp(Request r) {
        JsonObject liked = r.param("goodsID") != null ? goods.get(r.param("goodsID"))
                : articles.get(String.valueOf(r.param("articleID") != null ? r.param("articleID") : r.param("classifyID")));
        if (liked == null) {
            throw new StandInServer.Fail("10010", "内容不存在");
        }
        liked.addProperty("thumbsUpCount", String.valueOf(liked.get("thumbsUpCount").getAsInt() + 1));
        return Answer.ok().with("thumbsUpCount", liked.get("thumbsUpCount").getAsString());
    }

    /** Puts a recommended goods into one of the user's shopping lists. */
    private Object saveGoods(Request r) {
        JsonObject user = r.requireUser();
        JsonObject item = goods.get(String.valueOf(r.param("goodsID")));
        if (item == null) {
            throw new StandInServer.Fail("10009", "商品不存在");
        }
        JsonObject fields = new JsonObject();
        fields.add("goodsName", item.get("goodsName"));
        fields.add("goodsPrice", item.get("price"));
        fields.add("remark", item.get("introduction"));
        JsonArray images = new JsonArray();
        for (JsonElement image : item.getAsJsonArray("recommendGoodsImage")) {
            JsonObject one = new JsonObject();
            one.add("imageId", image.getAsJsonObject().get("id"));
            one.add("imageUrl", image.getAsJsonObject().get("image_url"));
            images.add(one);
        }
        fields.add("imageArray", images);
        server.orders.addGoods(user, r.param("orderID"), fields);
        return Answer.ok().with("errDesc", "成功添加到购物单");
    }

    // ---- comments and replies

    private int countComments(String objectId, String objectType) {
        int count = 0;
        for (JsonObject comment : comments) {
            if (comment.get("objectId").getAsString().equals(objectId) && comment.get("objectType").getAsString().equals(objectType)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject findComment(String id) {
        for (JsonObject comment : comments) {
            if (comment.get("commentId").getAsString().equals(id)) {
                return comment;
            }
        }
        throw new StandInServer.Fail("10010", "评论不存在");
    }

    /** {id, nickName, headImage} of a user of the server or of a seeded author. */
    private JsonObject userInfo(String id) {
        JsonObject user = server.users.containsKey(id) ? server.users.get(id) : seedUsers.get(id);
        return pick(user, "id", "nickName", "headImage");
    }

    private static String own(JsonObject item, JsonObject user) {
        return user != null && item.get("userId").getAsString().equals(user.get("id").getAsString()) ? "1" : "2";
    }

    private JsonObject commentInfo(JsonObject comment, JsonObject user) {
        JsonObject info = pick(comment, "commentId", "contents", "createTime", "objectId", "objectType", "userId");
        info.addProperty("replyCount", String.valueOf(comment.getAsJsonArray("replies").size()));
        info.addProperty("isOwnComment", own(comment, user));
        info.add("userBasicsInfo", userInfo(comment.get("userId").getAsString()));
        return info;
    }

    /** One page of the comments of an object, newest first. */
    private Object commentList(Request r) {
        JsonObject user = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i);
            if (comment.get("objectId").getAsString().equals(r.param("objectID"))
                    && comment.get("objectType").getAsString().equals(r.param("objectType"))) {
                list.add(commentInfo(comment, user));
            }
        }
        int size = r.intParam("pageSize", 6);
        return Answer.ok().with("commentInfoList", StandInServer.page(list, r.intParam("currentPage", 1), size))
                .with("pageCount", StandInServer.pageCount(list.size(), size));
    }

    /** A comment with one page of its replies, oldest first. */
    private Object commentWithReplies(Request r) {
        JsonObject user = r.user();
        JsonObject comment = findComment(String.valueOf(r.param("commentID")));
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : comment.getAsJsonArray("replies")) {
            JsonObject reply = e.getAsJsonObject();
            JsonObject info = pick(reply, "id", "replyContents", "createTime");
            info.addProperty("isOwnComment", own(reply, user));
            info.add("userBasicsInfo", userInfo(reply.get("userId").getAsString()));
            if (reply.has("replyUserId")) {
                info.add("replyUserBasicsInfo", userInfo(reply.get("replyUserId").getAsString()));
            }
            replies.add(info);
        }
        JsonObject info = commentInfo(comment, user);
        info.add("zCommentReplies", StandInServer.GSON.toJsonTree(
                StandInServer.page(replies, r.intParam("currentPage", 1), r.intParam("pageSize", 10))));
        return Answer.ok().with("comment", info);
    }

    /** A new comment on an object, or (with commentID) a reply to a comment or (with replyID) to a reply. */
    private Object saveComment(Request r) {
        JsonObject user = r.requireUser();
        String contents = r.param("contents");
        if (contents == null || contents.trim().isEmpty()) {
            throw new StandInServer.Fail("10009", "评论内容不能为空");
        }
        if (r.param("commentID") != null) {
            JsonObject comment = findComment(r.param("commentID"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", StandInServer.newId());
            reply.addProperty("replyContents", contents);
            reply.addProperty("createTime", StandInServer.now());
            reply.addProperty("userId", user.get("id").getAsString());
            if (r.param("replyID") != null) {
                reply.add("replyUserId", findReply(comment, r.param("replyID")).get("userId"));
            }
            comment.getAsJsonArray("replies").add(reply);
            // The one replied to is told; comments number goods "1" and articles "2", messages the other way round.
            String to = (reply.has("replyUserId") ? reply.get("replyUserId") : comment.get("userId")).getAsString();
            String type = comment.get("objectType").getAsString();
            server.my.message(to, user, "2", "3", "1".equals(type) ? "2" : "2".equals(type) ? "1" : type,
                    comment.get("objectId").getAsString(), "回复了你的评论", contents);
            return Answer.ok().with("replyCount", String.valueOf(comment.getAsJsonArray("replies").size()));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", StandInServer.newId());
        comment.addProperty("objectId", r.param("objectID"));
        comment.addProperty("objectType", r.param("objectType"));
        comment.addProperty("contents", contents);
        comment.addProperty("createTime", StandInServer.now());
        comment.addProperty("userId", user.get("id").getAsString());
        comment.add("replies", new JsonArray());
        comments.add(comment);
        return Answer.ok().with("commentCount", String.valueOf(countComments(r.param("objectID"), r.param("objectType"))));
    }

    private static JsonObject findReply(JsonObject comment, String id) {
        for (JsonElement e : comment.getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail("10010", "回复不存在");
    }

    /** Deletes an own comment (with its replies), or with replyID an own reply. */
    private Object deleteComment(Request r) {
        JsonObject user = r.requireUser();
        JsonObject comment = findComment(String.valueOf(r.param("commentID")));
        JsonObject target = r.param("replyID") != null ? findReply(comment, r.param("replyID")) : comment;
        if (!"1".equals(own(target, user))) {
            throw new StandInServer.Fail("10009", "只能删除自己的评论");
        }
        if (target == comment) {
            comments.remove(comment);
        } else {
            comment.getAsJsonArray("replies").remove(target);
        }
        return Answer.ok();
    }

    // ---- shops, countries, search

    private Object shop(Request r) {
        String id = String.valueOf(r.param("shopID"));
        JsonObject shop = server.found.shop(id);
        if (shop == null) {
            throw new StandInServer.Fail("10010", "店铺不存在");
        }
        shop.addProperty("isFavorite", server.found.isFavorite(r.user(), "1", id) ? "1" : "2");
        return Answer.ok().with("shop", shop).with("voucherList", server.found.shopVouchers(id, r.user()));
    }

    private List<JsonObject> countries() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed("common").getAsJsonObject().getAsJsonArray("countries")) {
            list.add(pick(e.getAsJsonObject(), "id", "zhName"));
        }
        return list;
    }

    private JsonObject country(String id) {
        for (JsonObject country : countries()) {
            if (country.get("id").getAsString().equals(id)) {
                return country;
            }
        }
        throw new StandInServer.Fail("10010", "国家不存在");
    }

    /** The goods whose names hold the text: type 2 the library goods, 3 the names of recommended
     *  and library goods (each name once), 1 the notes. Items as the app's SearchGoods reads them. */
    private List<JsonObject> found(String type, String text) {
        List<JsonObject> list = new ArrayList<>();
        if ("2".equals(type) || "3".equals(type)) {
            List<String> names = new ArrayList<>();
            List<JsonObject> all = new ArrayList<>();
            if ("3".equals(type)) {
                for (JsonObject item : goods.values()) {
                    JsonObject one = pick(item, "id", "goodsName");
                    one.add("goodsImageList", images(item.getAsJsonArray("recommendGoodsImage"), "image_url"));
                    all.add(one);
                }
            }
            for (JsonObject item : server.found.libraryGoods()) {
                JsonObject one = pick(item, "id", "goodsName");
                one.add("goodsImageList", images(item.getAsJsonArray("searchGoodsImage"), "imageUrl"));
                all.add(one);
            }
            for (JsonObject one : all) {
                String name = one.get("goodsName").getAsString();
                if (name.contains(text) && !("3".equals(type) && names.contains(name))) {
                    names.add(name);
                    list.add(one);
                }
            }
        } else if ("1".equals(type)) {
            List<JsonObject> notes = new ArrayList<>(server.notes.releases.values());
            notes.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            for (JsonObject note : notes) {
                if (note.get("detail").getAsString().contains(text)) {
                    JsonObject one = new JsonObject();
                    one.add("id", note.get("id"));
                    one.add("goodsName", note.get("detail"));
                    JsonArray images = new JsonArray();
                    for (JsonElement key : note.getAsJsonArray("images")) {
                        JsonObject image = new JsonObject();
                        image.add("id", key);
                        image.addProperty("imageUrl", server.address() + "/files/" + key.getAsString());
                        images.add(image);
                    }
                    one.add("goodsImageList", images);
                    list.add(one);
                }
            }
        }
        return list;
    }

    private static JsonArray images(JsonArray images, String urlKey) {
        JsonArray list = new JsonArray();
        if (images != null) {
            for (JsonElement e : images) {
                JsonObject one = new JsonObject();
                one.add("id", e.getAsJsonObject().get("id"));
                one.add("imageUrl", e.getAsJsonObject().get(urlKey));
                list.add(one);
            }
        }
        return list;
    }

    /** The first three of each kind, with the full counts. */
    private Object search(Request r) {
        String text = String.valueOf(r.param("goodsName"));
        List<JsonObject> goodsFound = found("2", text);
        List<JsonObject> names = found("3", text);
        List<JsonObject> notes = found("1", text);
        return Answer.ok()
                .with("recommendGoodsList", StandInServer.page(goodsFound, 1, 3)).with("recommendGoodsCount", goodsFound.size())
                .with("searchGoodsList", StandInServer.page(names, 1, 3)).with("searchGoodsCount", names.size())
                .with("squareGoodsList", StandInServer.page(notes, 1, 3)).with("squareGoodsCount", notes.size());
    }

    /** One kind, paged; the list goes under the key the app reads for that kind. */
    private Object searchOne(Request r) {
        String type = String.valueOf(r.param("type"));
        List<JsonObject> list = found(type, String.valueOf(r.param("goodsName")));
        int size = r.intParam("pageSize", 10);
        String key = "1".equals(type) ? "squareGoodsList" : "2".equals(type) ? "recommendGoodsList" : "searchGoodsList";
        return Answer.ok().with(key, StandInServer.page(list, r.intParam("currentPage", 1), size))
                .with("pagecount", String.valueOf(StandInServer.pageCount(list.size(), size)));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key).deepCopy());
            }
        }
        return to;
    }
}
