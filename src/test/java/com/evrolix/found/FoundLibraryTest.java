/*
 * Covers the library category screen and the library search that also serves as a goods picker:
 * searching within a category, the suggested labels, the no-match view, and returning a picked
 * goods to the request editor. Screens are reached by taps from the discover tab or from the
 * editor, and AppHost.next returns the screen each tap started. Search results are waited for,
 * because they fill only after the text in the search field changes.
 */
package com.evrolix.found;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.daigou.DaiGouAddActivity;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.found.FoundClassifyActivity;
import com.evrolix.activity.found.FoundGoodsActivity;
import com.evrolix.activity.found.FoundGoodsBaseActivity;
import com.evrolix.host.AppHost;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The library categories and the library search / goods picker. */
@RunWith(RobolectricTestRunner.class)
public class FoundLibraryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn(server, "13800000002");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void categoryThenTextFindsItsGoodsAndOpensThem() {
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_found_classify).performClick();
        FoundClassifyActivity classify = AppHost.next(main);
        GridView categories = classify.findViewById(R.id.gv_found_classify);
        // The category grid fills after the screen starts, so tapping before the adapter exists
        // would fail.
        AppHost.waitFor(() -> categories.getAdapter() != null);
        // The second category opens the search, where the typed text then finds a single goods.
        Found.tapRow(categories, 1);
        FoundGoodsBaseActivity search = AppHost.next(classify);
        ((EditText) search.findViewById(R.id.et_search)).setText("雪");
        GridView goods = search.findViewById(R.id.gv_found_goods);
        AppHost.waitFor(() -> goods.getCount() == 1);
        assertTrue(AppHost.texts(goods.getAdapter().getView(0, null, goods)).contains("雪花秀滋盈肌本润颜水乳"));
        Found.tapRow(goods, 0);
        FoundGoodsActivity detail = AppHost.next(search);
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_goods_name)).getText().toString().equals("雪花秀滋盈肌本润颜水乳"));
        // The search screen finishes itself once it has opened a goods.
        assertTrue(search.isFinishing());
    }

    @Test
    public void labelTapSearchesItsWordAndNoMatchShowsTheText() {
        MainActivity main = Found.discover();
        main.findViewById(R.id.all_found_search).performClick();
        FoundGoodsBaseActivity search = AppHost.next(main);
        FlowLayout labels = search.findViewById(R.id.fl_no_search);
        // Four labels show while nothing has been searched; tapping the second one writes its word
        // into the field and searches it.
        AppHost.waitFor(() -> labels.getChildCount() == 4);
        labels.getChildAt(1).performClick();
        EditText text = search.findViewById(R.id.et_search);
        assertEquals("眼药水", text.getText().toString());
        GridView goods = search.findViewById(R.id.gv_found_goods);
        AppHost.waitFor(() -> goods.getCount() == 1);
        text.setText("不存在的商品");
        View fail = search.findViewById(R.id.ic_search_fail);
        // The no-match view appears only after the search for the typed text has come back empty.
        AppHost.waitFor(() -> fail.getVisibility() == View.VISIBLE);
        // The no-match view repeats the typed text inside double quotes.
        assertEquals("\"不存在的商品\"", ((TextView) fail.findViewById(R.id.tv_goods_name)).getText().toString());
    }

    @Test
    public void pickerReturnsTheGoodsToTheEditorThatOpenedIt() {
        // The editor is started with no extras, and it is the screen that the picker has to return
        // the goods to.
        DaiGouAddActivity editor = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DaiGouAddActivity.class));
        editor.findViewById(R.id.all_to_search).performClick();
        FoundGoodsBaseActivity search = AppHost.next(editor);
        ((EditText) search.findViewById(R.id.et_search)).setText("白色恋人");
        GridView goods = search.findViewById(R.id.gv_found_goods);
        AppHost.waitFor(() -> goods.getCount() == 1);
        Found.tapRow(goods, 0);
        FoundGoodsActivity detail = AppHost.next(search);
        // When it is opened from the picker, the goods page hides its usual actions and offers its
        // own add button instead.
        assertEquals(View.GONE, detail.findViewById(R.id.all_found_goods_handle).getVisibility());
        detail.findViewById(R.id.all_add_goods_to_order1).performClick();
        EditText name = editor.findViewById(R.id.et_goods_name);
        // The add button writes the goods name into the editor that is still open, and it finishes
        // the goods page.
        AppHost.waitFor(() -> name.getText().toString().equals("白色恋人巧克力"));
        assertTrue(detail.isFinishing());
    }
}
