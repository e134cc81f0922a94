package com.evrolix.recomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.search.SearchActivity;
import com.evrolix.activity.search.SearchClassifyActivity;
import com.evrolix.activity.search.SearchGoodsActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.EventObserver;
import com.evrolix.tool.EventSubject;
import com.evrolix.tool.Key;
import com.google.gson.JsonObject;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** Goods search for a list: default labels, the three result kinds, one kind paged, the pick. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StandInServer server;
    private JsonObject user;
    private final String[] picked = new String[2];
    /** Stands for the editor that opened the search and waits for the pick. */
    private final EventObserver editor = new EventObserver() {
        @Override
        public void onChange(String eventType, String value) {
            picked[0] = eventType;
            picked[1] = value;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000005");
        EventSubject.getInstance().registerObserver("searchGoods", editor);
        EventSubject.getInstance().registerObserver("searchGoodsName", editor);
    }

    @After
    public void tearDown() {
        EventSubject.getInstance().removeObserver("searchGoods", editor);
        EventSubject.getInstance().removeObserver("searchGoodsName", editor);
        server.stop();
    }

    private SearchActivity search() {
        JsonObject trip = server.orders.createList(user, "首尔采购", "1");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(Key.OrderID, trip.get("id").getAsString()));
    }

    @Test
    public void labelSearchesAndTheChosenGoodsIsReturned() {
        SearchActivity search = search();
        ViewGroup labels = search.findViewById(R.id.fl_no_search);
        AppHost.waitFor(() -> labels.getChildCount() == 4);
        labels.getChildAt(3).performClick();
        assertEquals("巧克力", ((EditText) search.findViewById(R.id.et_input)).getText().toString());
        ListView goods = search.findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> goods.getAdapter().getCount() == 1);
        assertEquals(View.GONE, search.findViewById(R.id.all_notes).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.arl_more_goods).getVisibility());

        goods.performItemClick(Screens.row(goods, 0), 0, 0);
        SearchGoodsActivity one = AppHost.next(search);
        TextView name = one.findViewById(R.id.tv_search_goods_name);
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("白色恋人巧克力", name.getText().toString());
        one.findViewById(R.id.tv_to_lead).performClick();
        AppHost.waitFor(() -> picked[1] != null);
        assertEquals("searchGoods", picked[0]);
        assertEquals("lib-4", picked[1]);
        assertTrue(one.isFinishing());
        assertTrue(search.isFinishing());
    }

    @Test
    public void allKindsAreFoundAndOneKindIsPaged() {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.et_input)).setText("面膜");
        ListView names = search.findViewById(R.id.lv_goods_name);
        AppHost.waitFor(() -> names.getAdapter().getCount() == 3);
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_goods)).getAdapter().getCount());
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_goods_notes)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.arl_more_goods_name).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.arl_more_notes).getVisibility());

        search.findViewById(R.id.arl_more_goods_name).performClick();
        SearchClassifyActivity more = AppHost.next(search);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView all = more.findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> all.getAdapter().getCount() == 10);
        CommentTest.pullUp(more.findViewById(R.id.prl_search_goods));
        AppHost.waitFor(() -> all.getAdapter().getCount() == 11);
        CommentTest.pullUp(more.findViewById(R.id.prl_search_goods));
        AppHost.waitFor(() -> "已经是最后一页".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        all.performItemClick(Screens.row(all, 10), 10, 10);
        AppHost.waitFor(() -> picked[1] != null);
        assertEquals("searchGoodsName", picked[0]);
        assertTrue(picked[1].contains("面膜"));
        assertTrue(more.isFinishing());
        assertTrue(search.isFinishing());

        SearchActivity nothing = search();
        ((EditText) nothing.findViewById(R.id.et_input)).setText("自行车");
        AppHost.waitFor(() -> nothing.findViewById(R.id.all_search_fail).getVisibility() == View.VISIBLE);
        nothing.findViewById(R.id.tv_create).performClick();
        AppHost.waitFor(() -> "自行车".equals(picked[1]));
    }
}
