package com.evrolix.tool;

/**
 * Request and result codes between screens. All differ from each other and from the plain codes
 * the screens use (-1 to 3 and 1002).
 */
public class SwitchActivity {
    // request codes
    public static int UpdateGoodsInfoToPrice = 10;
    public static int UpdateGoodsInfoToImage = 11;
    public static int RecommentToCountry = 12;
    public static int ToHelpWho = 13;
    public static int ToSearch = 14;
    public static int takePhoto = 15;

    // result codes
    public static int PriceReturn = 20;
    public static int ImageReturn = 21;
    public static int HelpWhoReturn = 22;
    public static int savePeopleReturn = 23;
    public static int editPeopleReturn = 24;
    public static int deletePeopleReturn = 25;
    public static int userInfoReturn = 26;
}
