/*
 * Lets the user choose between two kinds of shopping list and create one on the server. Two tabs
 * switch paired chosen and unchosen views and set isMain to "1" or "2". The create button posts
 * that value with a matching fixed title. The reply callback then either opens the new list in the
 * matching screen or sends an "addOrder" notification, depending on the extras read in initHttp,
 * and finishes.
 */
package com.evrolix.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.evrolix.R;
import com.evrolix.activity.base.BaseActivity;
import com.evrolix.bean.Order.CreateOrder;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;

import java.util.Map;

public class OrderCreateActivity extends BaseActivity implements View.OnClickListener{

    /**
     * "1" selects the own-list tab and "2" the friend tab; the default of "1" means creating
     * without touching a tab makes an own list. createOrder sends it, and toOrder reads it again
     * to choose the screen.
     */
    private String isMain="1";
    private View mViewOrderChoose;//我的订单
    private View mViewOrderUnChoose;

    private View mViewFriendChoose;//好友订单
    private View mViewFriendUnChoose;

    /**
     * Holds the ISGOODSCREATE extra, or else the CreateOrderType one. It is null when the screen is
     * opened with neither, and only then does creation open the new list.
     */
    private String type;

    /**
     * Assigned in createOrder before the request is posted; the reply callback uses it, so it
     * relies on createOrder having run first.
     */
    private Gson gson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);
        initView();
        // Runs after initView and only stores extras into type; no request is sent here.
        initHttp();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        ImmersionBar.with(this).titleBar(R.id.rl_change_order_name1).statusBarDarkFont(true,0.2f).init();
        View return1 = findViewById(R.id.ic_return);
        return1.setOnClickListener(this);

        View createOrder=findViewById(R.id.tv_create_order);
        createOrder.setOnClickListener(this);

        View chooseMyOrder = findViewById(R.id.arl_order);
        mViewOrderChoose=findViewById(R.id.arl_order_choose);
        mViewOrderUnChoose=findViewById(R.id.arl_order_unchoose);
        chooseMyOrder.setOnClickListener(this);

        View chooseFriend = findViewById(R.id.arl_friend);
        mViewFriendChoose=findViewById(R.id.arl_friend_choose);
        mViewFriendUnChoose=findViewById(R.id.arl_friend_unchoose);
        chooseFriend.setOnClickListener(this);
    }

    @Override
    public void softKeyBordShow() {

    }

    private void initHttp(){
        Intent intent = getIntent();
        type = intent.getStringExtra(Key.ISGOODSCREATE);
        if (type == null) type = intent.getStringExtra(Key.CreateOrderType);
    }


    /**
     * With neither extra, opens the new list in the screen matching isMain and marks it
     * as coming from creation. Otherwise it only sends "addOrder" and opens nothing.
     */
    private void toOrder(String id){
        if(type==null){
            Intent intent = new Intent();
            intent.putExtra(Key.OrderID,id);
            // Any value other than "1" goes to the friends screen.
            if(isMain.equals("1")) {
                intent.setClass(this, OrderMyActivity.class);
                intent.putExtra(Key.IsFromCreate,"1");
                startActivity(intent);
            }else {
                intent.setClass(this, OrderFriendsActivity.class);
                intent.putExtra(Key.IsFromCreate,"1");
                startActivity(intent);
            }
        }else{
            // The notification carries only the key and an empty payload; no list id is passed on
            // this path.
            Notify.getInstance().NotifyActivity("addOrder","");
        }
    }

    /**
     * Each tab's pair of views is kept opposite, so exactly one tab looks chosen; chooseFriend
     * mirrors this and sets "2".
     */
    private void chooseOrder(){
        mViewOrderChoose.setVisibility(View.VISIBLE);
        mViewOrderUnChoose.setVisibility(View.INVISIBLE);

        mViewFriendChoose.setVisibility(View.INVISIBLE);
        mViewFriendUnChoose.setVisibility(View.VISIBLE);

        isMain="1";
    }

    private void chooseFriend(){
        mViewOrderChoose.setVisibility(View.INVISIBLE);
        mViewOrderUnChoose.setVisibility(View.VISIBLE);

        mViewFriendChoose.setVisibility(View.VISIBLE);
        mViewFriendUnChoose.setVisibility(View.INVISIBLE);

        isMain="2";
    }

    @Override
    public void softKeyBordDown() {

    }

    private void createOrder(){
        gson=new Gson();
        Map<String,Object> map=PostTool.getPostMap();
        // The title follows isMain at click time. toOrder reads isMain again when the reply
        // arrives, so a tab switch while the request is in flight changes which screen opens.
        if(isMain.equals("1"))
            map.put("title","购物单");
        else
            map.put("title","委托单");
        map.put("isMain",isMain);
        HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.CreateShoppingList,map,mCreateOrder);
    }

    private PostClass mCreateOrder=new PostClass() {
        @Override
        public void success(String result) {
            Log.w("result",result.toString());
            CreateOrder order=gson.fromJson(result.toString(),CreateOrder.class);
            // Only the code "10001" leads on to the new list; any other code shows the server's
            // description and leaves the screen open for another try.
            if(order.getErrCode().equals("10001")){
                String orderId = order.getShoppingListInfo().getId();
                toOrder(orderId);
                // Finishing after startActivity removes this screen, so going back from the new
                // list skips it.
                finish();

            }else{
                Toast.makeText(OrderCreateActivity.this,order.getErrDesc(),Toast.LENGTH_SHORT).show();;
            }
        }

        @Override
        public void toast(String toast) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ic_return:
                finish();
                break;
            case R.id.arl_order:
                chooseOrder();
                break;
            case R.id.arl_friend:
                chooseFriend();
                break;
            case R.id.tv_create_order:
                createOrder();
                break;

        }
    }
}
