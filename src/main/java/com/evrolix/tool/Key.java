/*
 * Holds the string keys used to pass values through Intents and Bundles, plus a few shared values
 * with no initial string. Every field is public, static and not final, so any code can reassign
 * one, and a reassignment changes the key for every later writer and reader alike.
 */
package com.evrolix.tool;

public class Key {
    /**
     * CityId, LabelId and CurrencyID have no initializer and stay null until some code assigns
     * them.
     */
    public static String CityId;
    /**
     * Values such as "token" are only key names; the data stored under them comes from the
     * callers.
     */
    public static String Token = "token";
    public static String GoodsId = "goodsID";
    public static String CommentId = "CommentId";
    public static String AccountName = "AccountName";
    public static String Password = "Password" ;
    public static String Phone = "Phone";
    public static String PhoneRegister = "PhoneRegister";
    public static String Three = "Three";
    public static String ThreeRegister = "ThreeRegister";
    public static String ThreeLogin = "ThreeLogin";
    public static String ThreeAccount = "ThreeAccount";
    public static String User = "User";
    public static String UserId = "UserId";
    public static String UserName = "UserName";
    public static String Platform = "platform";
    public static String ValidateType = "validateType";

    /**
     * Equal to the literal "countryID" that BannerImageLoader puts into its Bundle, so either
     * spelling reads the same entry.
     */
    public static String CountryID = "countryID";
    public static String ArticleID = "articleID";
    public static String CityID = "cityID";
    public static String CountryName = "countryName";

    /**
     * ShopID ("shopID") and ShopId ("shopId") are distinct keys because Bundle keys are
     * case-sensitive; a value stored under one is not found under the other.
     */
    public static String ShopID = "shopID";
    public static String OrderID = "orderID";
    public static String OrderTitle = "orderTitle";
    public static String OrderType = "orderType";
    public static String OrderShare = "orderShare";//是否分享到圈子中

    public static String CommentNum = "commentNum";
    public static String ShopId = "shopId";
    public static String NoteId = "noteId";
    public static String NewsType = "newsType";
    public static String NewsId = "newsId";

    public static String LabelId;
    public static String LabelList = "labelList";
    public static String LabelType = "labelType";

    public static String Money = "money";

    public static String DaigouId = "daigouId";
    public static String OpenComment = "openComment";

    public static String IsSearchGoods = "isSearchGoods";
    //SearchGoodsActivity 搜索结果页面的type
    public static String SearchType = "searchType";
    public static String SearchText = "searchText";

    public static String CurrencyID;

    public static String BaseCurrencyId = "baseCurrencyId";
    public static String OtherCurrencyId = "otherCurrencyId";
    public static String CurrencyType = "currencyType";

    public static String CreateOrderType = "createOrderType";

    public static String GoodsName = "goodsName";
    public static String IsFromCreate = "isFromCreate";
    public static String ClassifyId = "classifyId";
    public static String IsFirst = "isFirst";

    public static String IsMain = "isMain";

    public static String OrderNum = "orderNum";

    public static String IsFromOrder = "isFromOrder";
    //UpdateGoodsActivity
    public static String ISGOODSCREATE = "isGoodsCreate";

    public static String SPECIFICATION = "specification";
    public static String DaiGou = "daigou";
    public static String DaiGouXiuGai = "daigouxiugai";  //代购修改时候代购所获得的信息

    public static String GoodsSellinfo = "goosSellinfo";
    public static String Goods = "goods";

    public static String GoodsPrice = "goodsPrice";//所填价格所属的货币

    public static String SellInfoList = "sellInfoList";

    public static String YingLi = "yingLi";//算账本位币盈亏用的

    public static String OnlyRenMinBi = "onlyRenMinBi";//是否只结算人民币的账

    public static String IsFromBase = "isFromBase";//判断是否是从本位币界面点击的结算

    public static String MaxCount = "maxCount";//搜索结果页面判断用户是否已经获得全部数据了
    
}
