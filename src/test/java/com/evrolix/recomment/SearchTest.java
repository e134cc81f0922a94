/*
 * Exercises goods search as the goods editor of a shopping list opens it. search() creates a new
 * list, starts OrderAddGoodsActivity with its id, clicks the search entry and returns the search
 * screen; it also stores the editor and list id in fields. picked() reads the editor's goods-name
 * field, and the third test reads listId. A pick, whether from a label, a typed query, a paged
 * result, a "create" of an unknown name or a note, must end with the value in the editor or the
 * list id carried onward, and the search screens finishing.
 */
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
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesAddToOrderActivity;
import com.evrolix.activity.order.OrderAddGoodsActivity;
import com.evrolix.activity.search.SearchActivity;
import com.evrolix.activity.search.SearchClassifyActivity;
import com.evrolix.activity.search.SearchGoodsActivity;
import com.evrolix.host.AppHost;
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

/** Goods search from a list's goods editor: default labels, the three result kinds, one kind paged, the pick. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StandInServer server;
    private JsonObject user;
    /**
     * Overwritten by each search() call, so picked() always reads the editor of the latest search.
     */
    private OrderAddGoodsActivity editor;
    /**
     * Read in aFoundNoteGoesStraightIntoTheEditorsList to check that the id reaches the
     * note-adding screen.
     */
    private String listId;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.signIn(server, "13800000005");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /** The list's goods editor opens the search with the list id and takes the pick. */
    private SearchActivity search() {
        // Every call creates another list named 首尔采购, so a second call in one test gets a fresh
        // list and editor.
        listId = server.orders.createList(user, "首尔采购", "1").get("id").getAsString();
        editor = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OrderAddGoodsActivity.class)
                .putExtra(Key.OrderID, listId));
        editor.findViewById(R.id.all_to_search).performClick();
        return AppHost.next(editor);
    }

    private String picked() {
        return ((EditText) editor.findViewById(R.id.et_goods_name)).getText().toString();
    }

    @Test
    public void labelSearchesAndTheChosenGoodsIsReturned() {
        SearchActivity search = search();
        ViewGroup labels = search.findViewById(R.id.fl_no_search);
        // The default labels load asynchronously; four are expected, and index 3 below is the
        // fourth.
        AppHost.waitFor(() -> labels.getChildCount() == 4);
        labels.getChildAt(3).performClick();
        // Tapping a label copies its text into the input and runs the search on it.
        assertEquals("巧克力", ((EditText) search.findViewById(R.id.et_input)).getText().toString());
        ListView goods = search.findViewById(R.id.lv_goods);
        AppHost.waitFor(() -> goods.getAdapter().getCount() == 1);
        // With the single goods result for 巧克力, both the notes section and the "more goods" row
        // stay hidden.
        assertEquals(View.GONE, search.findViewById(R.id.all_notes).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.arl_more_goods).getVisibility());

        goods.performItemClick(Screens.row(goods, 0), 0, 0);
        SearchGoodsActivity one = AppHost.next(search);
        TextView name = one.findViewById(R.id.tv_search_goods_name);
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("白色恋人巧克力", name.getText().toString());
        one.findViewById(R.id.tv_to_lead).performClick();
        // The picked name returns to the editor asynchronously, so the test waits instead of
        // asserting at once.
        AppHost.waitFor(() -> picked().equals("白色恋人巧克力"));
        assertTrue(one.isFinishing());
        assertTrue(search.isFinishing());
    }

    @Test
    public void allKindsAreFoundAndOneKindIsPaged() {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.et_input)).setText("面膜");
        ListView names = search.findViewById(R.id.lv_goods_name);
        // For 面膜, names return three rows while goods and notes return one each; only the names
        // section shows its "more" row.
        AppHost.waitFor(() -> names.getAdapter().getCount() == 3);
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_goods)).getAdapter().getCount());
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_goods_notes)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.arl_more_goods_name).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.arl_more_notes).getVisibility());

        search.findViewById(R.id.arl_more_goods_name).performClick();
        SearchClassifyActivity more = AppHost.next(search);
        // Moves the main looper's clock 500 ms ahead so that delayed work scheduled by the new
        // classify screen runs before its list is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ListView all = more.findViewById(R.id.lv_goods);
        // The first page holds 10 rows. Pulling up once brings the total to 11, and a second pull
        // finds no more and shows the last-page toast.
        AppHost.waitFor(() -> all.getAdapter().getCount() == 10);
        CommentTest.pullUp(more.findViewById(R.id.prl_search_goods));
        AppHost.waitFor(() -> all.getAdapter().getCount() == 11);
        CommentTest.pullUp(more.findViewById(R.id.prl_search_goods));
        AppHost.waitFor(() -> "已经是最后一页".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Row 10 is the 11th item, the one the second page brought. Screens.row lays the list out
        // 4000 px tall so that row exists as a child.
        all.performItemClick(Screens.row(all, 10), 10, 10);
        // Only containment is checked, since which 面膜 name sits 11th is left to the server's data.
        AppHost.waitFor(() -> picked().contains("面膜"));
        assertTrue(more.isFinishing());
        assertTrue(search.isFinishing());

        // A second search in the same test makes a new list and editor; picked() now reads this
        // new editor.
        SearchActivity nothing = search();
        ((EditText) nothing.findViewById(R.id.et_input)).setText("自行车");
        AppHost.waitFor(() -> nothing.findViewById(R.id.all_search_fail).getVisibility() == View.VISIBLE);
        // When nothing matches, tv_create takes the typed text itself as the pick, so 自行车 must
        // land in the editor.
        nothing.findViewById(R.id.tv_create).performClick();
        AppHost.waitFor(() -> picked().equals("自行车"));
    }

    @Test
    public void aFoundNoteGoesStraightIntoTheEditorsList() {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.et_input)).setText("面膜");
        ListView notes = search.findViewById(R.id.lv_goods_notes);
        AppHost.waitFor(() -> notes.getAdapter().getCount() == 1);
        notes.performItemClick(Screens.row(notes, 0), 0, 0);
        NoteDetailActivity detail = AppHost.next(search);
        // The description text is empty until the note loads, so the add button is pressed only
        // after it is filled.
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_notes_desc)).getText().length() > 0);
        detail.findViewById(R.id.ll_goods_add).performClick();
        NotesAddToOrderActivity add = AppHost.next(detail);
        // The list id must pass from the editor through the search and the note detail to the
        // screen that adds the note.
        assertEquals(listId, add.getIntent().getStringExtra(Key.OrderID));
        assertTrue(search.isFinishing());
    }
}
