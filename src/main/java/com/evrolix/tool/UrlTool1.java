/*
 * Builds request URLs from one changeable server address. setServer rewrites all three prefixes
 * together, and the static block runs it once when the class loads, so the prefixes are set before
 * any caller reads them. Callers read the prefixes each time they build a URL, so a later
 * setServer only affects requests built after it. Each endpoint constant holds its own field name
 * as text.
 */
package com.evrolix.tool;

/**
 * Server addresses and endpoint names. Callers join a base and a name, e.g.
 * UrlTool1.AccessAddress + UrlTool1.GetUserInfo.
 * The server is one setting: the system property "evrolix.server" (default
 * http://127.0.0.1:8686), read when this class loads; setServer changes it later (tests call it
 * with the address of the server they started). AccessAddress is SERVER/app/, AccessAddress1 is
 * SERVER/web/ and UpLoadUrl, the prefix of uploaded files, is SERVER/files/.
 */
public class UrlTool1 {

    /**
     * Public and not final: setServer reassigns all three together, but any code can also
     * overwrite one on its own.
     */
    public static String AccessAddress;
    public static String AccessAddress1;
    public static String UpLoadUrl;

    static {
        // Runs before any field is first read from outside the class, so the prefixes are filled
        // even if setServer is never called.
        setServer(System.getProperty("evrolix.server", "http://127.0.0.1:8686"));
    }

    public static void setServer(String server) {
        // The server string is used exactly as given: a value ending in '/' gives a doubled slash,
        // e.g. "h/" becomes "h//app/".
        AccessAddress = server + "/app/";
        AccessAddress1 = server + "/web/";
        UpLoadUrl = server + "/files/";
    }

    /** host:port of the server, where the QiNiu SDK's form uploads go (its FixedZone). */
    public static String upHost() {
        return java.net.URI.create(AccessAddress).getAuthority();
    }

    /**
     * The endpoint names are appended to a prefix with no separator, since every prefix already
     * ends in '/'. Because these fields are not final, callers read the current value at run time,
     * and reassigning one changes the path for every later request.
     */
    public static String AddGoodStatisticsInfo = "AddGoodStatisticsInfo";
    public static String AddGoodsLibraryToShoppingList = "AddGoodsLibraryToShoppingList";
    public static String AddJpushSendUser = "AddJpushSendUser";
    public static String AddLibraryClickStatistics = "AddLibraryClickStatistics";
    public static String AddListClickStatisticsInfo = "AddListClickStatisticsInfo";
    public static String AddListShareStatisticsInfo = "AddListShareStatisticsInfo";
    public static String BatchDeleteCollectGoods = "BatchDeleteCollectGoods";
    public static String BatchToSlByCollectGoods = "BatchToSlByCollectGoods";
    public static String BindingSocialPlatform = "BindingSocialPlatform";
    public static String CopyOrMoveShoppingGoods = "CopyOrMoveShoppingGoods";
    public static String CreateGoodsUsuallyLabel = "CreateGoodsUsuallyLabel";
    public static String CreateShoppingList = "CreateShoppingList";
    public static String DelectHotboomComment = "DelectHotboomComment";
    public static String DelectHotboomReleaseInfo = "DelectHotboomReleaseInfo";
    public static String DelectSquareComment = "DelectSquareComment";
    public static String DelectSquareReleaseInfo = "DelectSquareReleaseInfo";
    public static String DelectUserFavorite = "DelectUserFavorite";
    public static String DelectUserMessage = "DelectUserMessage";
    public static String DeleteCommentInfo = "DeleteCommentInfo";
    public static String DeleteGoodsSellinfoById = "DeleteGoodsSellinfoById";
    public static String DeleteGoodsUsuallyLabel = "DeleteGoodsUsuallyLabel";
    public static String DeleteShoppingList = "DeleteShoppingList";
    public static String DeleteShoppingListGoods = "DeleteShoppingListGoods";
    public static String GetAllShoppingListByUser = "GetAllShoppingListByUser";
    public static String GetArticleListByCountryId = "GetArticleListByCountryId";
    public static String GetCityInfoBytokenCountry = "GetCityInfoBytokenCountry";
    public static String GetCollectGoodsByUser = "GetCollectGoodsByUser";
    public static String GetCommentInfoByCommentId = "GetCommentInfoByCommentId";
    public static String GetCommentInfoByObjectId = "GetCommentInfoByObjectId";
    public static String GetContinentAndCountryList = "GetContinentAndCountryList";
    public static String GetCountryInfoBytoken = "GetCountryInfoBytoken";
    public static String GetCountryList = "GetCountryList";
    public static String GetCountryListByVoucher = "GetCountryListByVoucher";
    public static String GetCurrencyRateInfoList = "GetCurrencyRateInfoList";
    public static String GetDiscoverHomePageInfo = "GetDiscoverHomePageInfo";
    public static String GetFuzzyQueryGoodsInfo = "GetFuzzyQueryGoodsInfo";
    public static String GetFuzzyQuerySingleGoodsInfo = "GetFuzzyQuerySingleGoodsInfo";
    public static String GetGoodsDetailAndLabelById = "GetGoodsDetailAndLabelById";
    public static String GetGoodsInfo = "GetGoodsInfo";
    public static String GetGoodsLibraryClassifyInfo = "GetGoodsLibraryClassifyInfo";
    public static String GetGoodsLibraryInfo = "GetGoodsLibraryInfo";
    public static String GetGoodsLibraryInfoById = "GetGoodsLibraryInfoById";
    public static String GetGoodsListByArticle = "GetGoodsListByArticle";
    public static String GetHotboomCommentByReleaseId = "GetHotboomCommentByReleaseId";
    public static String GetHotboomCommentReplyInfo = "GetHotboomCommentReplyInfo";
    public static String GetHotboomMessageByUser = "GetHotboomMessageByUser";
    public static String GetHotboomReleaseBycountryId = "GetHotboomReleaseBycountryId";
    public static String GetHotboomReleaseInfo = "GetHotboomReleaseInfo";
    public static String GetLabelListByCountryId = "GetLabelListByCountryId";
    public static String GetLabelListByUser = "GetLabelListByUser";
    public static String GetNewShoppingListByUser = "GetNewShoppingListByUser";
    public static String GetNewSquareReleaseBycountryId = "GetNewSquareReleaseBycountryId";
    public static String GetQNUploadToken = "GetQNUploadToken";
    public static String GetRecommendGoodsLibraryInfo = "GetRecommendGoodsLibraryInfo";
    public static String GetShopGoodsInitializeFields = "GetShopGoodsInitializeFields";
    public static String GetShopInfoByShopID = "GetShopInfoByShopID";
    public static String GetShopListByUserCountry = "GetShopListByUserCountry";
    public static String GetShoppingListByType = "GetShoppingListByType";
    /**
     * UpdateTool posts to AccessAddress plus this name to reload the user's shopping lists into
     * MyApp.orderList.
     */
    public static String GetShoppingListByUser = "GetShoppingListByUser";
    public static String GetShoppingListDestinationContinentCountry = "GetShoppingListDestinationContinentCountry";
    public static String GetShoppingListDetailInfoByFriend = "GetShoppingListDetailInfoByFriend";
    public static String GetShoppingListDetailInfoById = "GetShoppingListDetailInfoById";
    public static String GetShoppingListShareBySlId = "GetShoppingListShareBySlId";
    public static String GetSquareCommentByReleaseId = "GetSquareCommentByReleaseId";
    public static String GetSquareCommentReplyInfo = "GetSquareCommentReplyInfo";
    public static String GetSquareReleaseInfo = "GetSquareReleaseInfo";
    public static String GetUserHotboomInfo = "GetUserHotboomInfo";
    public static String GetUserInfo = "GetUserInfo";
    public static String GetUserMessageByUser = "GetUserMessageByUser";
    public static String GetUserMessageClassify = "GetUserMessageClassify";
    public static String GetUserReleaseInfo = "GetUserReleaseInfo";
    public static String GetUserReleaseInfoByUserId = "GetUserReleaseInfoByUserId";
    public static String GetVoucherInfoById = "GetVoucherInfoById";
    public static String GetVoucherInfoListByUser = "GetVoucherInfoListByUser";
    public static String GetWelcomePageInfo = "GetWelcomePageInfo";
    public static String Getxcxacode = "Getxcxacode";
    public static String GoodsAddLabel = "GoodsAddLabel";
    public static String JudgeAccount = "JudgeAccount";
    public static String PhoneSimpleRegister = "PhoneSimpleRegister";
    public static String PhoneValidateLogin = "PhoneValidateLogin";
    public static String PhoneValidateLoginAndRegister = "PhoneValidateLoginAndRegister";
    public static String PhoneVerificationCode = "PhoneVerificationCode";
    public static String SaveCommentInfo = "SaveCommentInfo";
    public static String SaveGoodsSellinfo = "SaveGoodsSellinfo";
    public static String SaveHotboomCommentInfo = "SaveHotboomCommentInfo";
    public static String SaveHotboomCommentReplyInfo = "SaveHotboomCommentReplyInfo";
    public static String SaveHotboomReleaseInfo = "SaveHotboomReleaseInfo";
    public static String SaveRecommendGoods = "SaveRecommendGoods";
    public static String SaveShoppingGoodsToCollect = "SaveShoppingGoodsToCollect";
    public static String SaveSquareCommentInfo = "SaveSquareCommentInfo";
    public static String SaveSquareCommentReplyInfo = "SaveSquareCommentReplyInfo";
    public static String SaveSquareReleaseInfo = "SaveSquareReleaseInfo";
    public static String SaveUserCustomInfo = "SaveUserCustomInfo";
    public static String SaveUserFavorite = "SaveUserFavorite";
    public static String ShoppingListAddGoodsAndPrice = "ShoppingListAddGoodsAndPrice";
    public static String TouristLogin = "TouristLogin";
    public static String UnBindingSocialPlatform = "UnBindingSocialPlatform";
    public static String UpdateGoodsCollectInfo = "UpdateGoodsCollectInfo";
    public static String UpdateGoodsCountInfo = "UpdateGoodsCountInfo";
    public static String UpdateGoodsPrice = "UpdateGoodsPrice";
    public static String UpdateGoodsPriceAndBuy = "UpdateGoodsPriceAndBuy";
    public static String UpdateGoodsSellinfo = "UpdateGoodsSellinfo";
    public static String UpdateHotboomReleaseInfo = "UpdateHotboomReleaseInfo";
    public static String UpdatePhone = "UpdatePhone";
    public static String UpdatePraiseCount = "UpdatePraiseCount";
    public static String UpdateShareGoodsAssociatedInfo = "UpdateShareGoodsAssociatedInfo";
    public static String UpdateShoppingList = "UpdateShoppingList";
    public static String UpdateShoppingListGoodsAndPrice = "UpdateShoppingListGoodsAndPrice";
    public static String UpdateShoppingListShareInfo = "UpdateShoppingListShareInfo";
    public static String UpdateShoppingListStickStatus = "UpdateShoppingListStickStatus";
    public static String UpdateShoppingListSwitch = "UpdateShoppingListSwitch";
    public static String UpdateSquareReleaseInfo = "UpdateSquareReleaseInfo";
    public static String UpdateThumbsUp = "UpdateThumbsUp";
    public static String UpdateUserCustomInfo = "UpdateUserCustomInfo";
    public static String UpdateUserInfo = "UpdateUserInfo";
    public static String UpdateUserMessageIsLook = "UpdateUserMessageIsLook";
    public static String UpdateUserPassword = "UpdateUserPassword";
    public static String UserFeedback = "UserFeedback";
    public static String UserLogin = "UserLogin";
    public static String WeChatRegistNoPhone = "WeChatRegistNoPhone";
}
