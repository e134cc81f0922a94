/*
 * Holds the event-type strings passed between notifiers and observers, plus a singleton that tells
 * whether a string is one of them. The private constructor adds every constant declared here to a
 * static set, and contain answers by string equality. UploadVoiceService, for one, raises
 * UPLOADVOICEEND through Notify.
 */
package com.evrolix.tool;

import java.util.HashSet;
import java.util.Set;

public class EventType {
    /**
     * The value strings, not the field names, are what the set and observers compare; all values
     * declared here differ from one another.
     */
    public static final String UPDATE_Text = "com.updateText" ;
    public static final String GOODSDIANZAN = "shangpin.dianZan";   //商品点赞
    public static final String ARTICLEDIANZAN = "article.dianZan";  //详情点赞
    public static final String GOODSCOMMENT = "goodsComment" ;      //商品底部评论
    public static final String ARTICLECOMMENT = "articleComment" ;      //详情底部评论

    public static final String REPLYCOMMENT = "replyComment" ;      //回复评论

    public static final String ADDGOODS = "addGoods" ;              //添加商品
    public static final String EDITGOODS = "editGoods" ;
    public static final String UPDATEGOODS = "updateGoods" ;
    public static final String UPDATEGOODSIMAGE = "updateGoodsImage"  ;
    public static final String UPLOADIMAGEEND = "uploadImageEnd" ;
    /**
     * Raised by UploadVoiceService once every voice upload of the queued goods has completed.
     */
    public static final String UPLOADVOICEEND = "uploadVoiceEnd" ;

    public static final String CHANGECOUNTRY = "changeCountry" ;

    public static final String DELETEGOODS = "deleteGoods" ;                //删除商品
    public static final String DELECTNOTES = "delectNotes" ;              //删除备注
    public static final String ADDNOTES = "addNotes" ;              //添加备注
    /**
     * Unlike most values this one is upper case; since matching uses equals, "updateNotes" would
     * not be recognised.
     */
    public static final String UPDATENOTES = "UPDATENOTES" ;              //修改备注
    public static final String NOTESCOMMENT = "notesComment" ;              //备注评论


    public static final String NOTESCHANGECOUNT = "changeNotesCount" ;
    public static final String NOTESCHANGECOUNT1 = "changeNotesCount1" ;

    public static final String GOODSLABELADD = "goodsLabelAdd"; //商品标签添加
    public static final String GOODSLABELDELETE = "goodsLabelDelete"; //商品标签删除

    public static final String DAIGOUADD = "daigouAdd"; //代购添加
    public static final String DAIGOUUPDATE = "daigouUpdate"; //代购修改

    public static final String DAIGOUCOMMENT= "daigouComment"; //代购评论
    public static final String DAIGOUCOMMENTREPLY= "daigouCommentReply"; //代购回复

    public static final String SEARCHGOODSNOTES= "searchGoodsNotes";
    public static final String SEARCHGOODSNAME= "searchGoodsName";
    public static final String SEARCHGOODS= "searchGoods";

    public static final String DAIGOUDELETE= "daigouDelete"; //代购删除
    public static final String LOGINWITHNAME = "loginWithName";
    public static final String BASECURRENCY = "baseCurrency";

    public static final String OTHERCURRENCY = "otherCurrency";

    public static final String ADDORDER = "addOrder";
    public static final String EXIT  = "exit";
    public static final String SPECIFICATION = "specifiCation";
    public static final String ADDORDERMY = "addOrderMy";
    public static final String ADDORDERFRIENDS = "addOrderFriends";
    public static final String ORDERDELETEFRIENDS = "deleteOrderFriends";
    public static final String PEOPLECHANGE = "peopleChange";

    public static final String DELETEORDER = "deleteOrder";
    public static final String ZHIDINGORDER = "zhiDingOrder";
    public static final String GETMOREMESSAGE = "getMoreMessage";

    /**
     * Static, but filled only by the constructor, so it stays empty until getInstance has been
     * called once.
     */
    private static Set<String> eventTypes = new HashSet<>();
    /**
     * volatile, so a reference written by one thread is seen by the others.
     */
    private volatile static EventType mEventType ;
    /**
     * The adds match the constants one for one, 43 strings in all; a new constant must also be
     * added here, or contain will reject it.
     */
    private EventType(){
        eventTypes.add(GOODSDIANZAN);
        eventTypes.add(ARTICLEDIANZAN);
        eventTypes.add(UPDATE_Text);
        eventTypes.add(GOODSCOMMENT);
        eventTypes.add(ARTICLECOMMENT);
        eventTypes.add(REPLYCOMMENT);
        eventTypes.add(ADDGOODS);
        eventTypes.add(EDITGOODS);
        eventTypes.add(UPDATEGOODS);
        eventTypes.add(UPDATEGOODSIMAGE);

        eventTypes.add(UPLOADIMAGEEND);
        eventTypes.add(UPLOADVOICEEND);

        eventTypes.add(CHANGECOUNTRY);

        eventTypes.add(DELECTNOTES);
        eventTypes.add(ADDNOTES);
        eventTypes.add(UPDATENOTES);
        eventTypes.add(NOTESCOMMENT);
        eventTypes.add(NOTESCHANGECOUNT);

        eventTypes.add(GOODSLABELADD);
        eventTypes.add(GOODSLABELDELETE);
        eventTypes.add(NOTESCHANGECOUNT1);

        eventTypes.add(DELETEGOODS);
        eventTypes.add(DAIGOUADD);
        eventTypes.add(DAIGOUUPDATE);
        eventTypes.add(DAIGOUCOMMENT);
        eventTypes.add(DAIGOUCOMMENTREPLY);

        eventTypes.add(SEARCHGOODSNOTES);
        eventTypes.add(SEARCHGOODSNAME);
        eventTypes.add(SEARCHGOODS);
        eventTypes.add(DAIGOUDELETE);
        eventTypes.add(LOGINWITHNAME);
        eventTypes.add(BASECURRENCY);

        eventTypes.add(OTHERCURRENCY);

        eventTypes.add(ADDORDER);
        eventTypes.add(EXIT);
        eventTypes.add(SPECIFICATION);
        eventTypes.add(ADDORDERMY);

        eventTypes.add(ADDORDERFRIENDS);
        eventTypes.add(ORDERDELETEFRIENDS);
        eventTypes.add(PEOPLECHANGE);

        eventTypes.add(DELETEORDER);
        eventTypes.add(ZHIDINGORDER);

        eventTypes.add(GETMOREMESSAGE);
    }

    /**
     * Created on the first call, which is also when eventTypes gets filled; later calls return the
     * same object.
     */
    public static EventType getInstance(){
        if (mEventType == null){
            mEventType = new EventType();
        }
        return mEventType;
    }



    /**
     * Exact, case-sensitive lookup: "addGoods" gives true, while "AddGoods" and null give false.
     */
    public boolean contain (String eventType){
        if (eventTypes.contains(eventType)){

            return true;
        }
        return false;
    }


}
