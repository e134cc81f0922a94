package com.evrolix.notes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.my.MySecondNotesActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.notes.NotesAddActivity;
import com.evrolix.activity.notes.NotesUserActivity;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static com.evrolix.notes.NoteDetailTest.SUNSCREEN;
import static com.evrolix.notes.NotesHost.JAPAN;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's notes (NotesUserActivity) and my notes (MySecondNotesActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotesUserTest {

    private StandInServer server;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * The count must match exactly, so extra rows make this wait run on rather than pass. settle
     * then lets delayed layout bind the views that findViewHolderForAdapterPosition returns.
     */
    private static RecyclerView waitRows(android.app.Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rv_notes);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == rows);
        settle();
        return list;
    }

    @Test
    public void theAuthorsNotesAndMyNotesAreListed() throws Exception {
        NoteDetailActivity detail = NoteDetailTest.open(server, SUNSCREEN);
        detail.findViewById(R.id.all_user).performClick();
        NotesUserActivity author = AppHost.next(detail);
        // The seed author of the sunscreen note has two notes on the server.
        RecyclerView list = waitRows(author, 2);
        assertEquals("京都小林的发布", ((TextView) author.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(AppHost.texts(list).contains("白色恋人在新千岁机场买最全，口味比市区多。"));
        // The card is tapped through its own touch dispatch on the text area. The test checks that
        // the id of the note whose text was tapped is the one passed to the next screen.
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        TextView text = card.findViewById(R.id.tv_notes_desc);
        NotesHost.tap(card, text); // the card's text, not its picture
        assertEquals(NotesHost.note(server, text.getText().toString()).get("id").getAsString(),
                shadowOf(author).getNextStartedActivity().getStringExtra(Key.NoteId));

        NotesHost.publish(server, me, JAPAN, "我在上野买的抹茶");
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_my).performClick();
        // The my page's entries appear only after the tab is built, so the test waits for the view
        // before clicking it.
        AppHost.waitFor(() -> main.findViewById(R.id.tv_my_notes) != null);
        main.findViewById(R.id.tv_my_notes).performClick();
        MySecondNotesActivity mine = AppHost.next(main);
        // Exactly one row, since the signed-in user has published only this one note.
        assertTrue(AppHost.texts(waitRows(mine, 1)).contains("我在上野买的抹茶"));
        mine.findViewById(R.id.ll_add_notes).performClick();
        assertEquals(NotesAddActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLikeInTheDetailShowsOnTheNoteOpenedFromMyNotes() throws Exception {
        NotesHost.publish(server, me, JAPAN, "第一篇");
        NotesHost.publish(server, me, JAPAN, "第二篇");
        MySecondNotesActivity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondNotesActivity.class));
        RecyclerView list = waitRows(mine, 2);
        // Position 1 holds the first note published, so the list puts newer notes first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_notes).performClick(); // 第一篇
        NoteDetailActivity detail = AppHost.next(mine);
        AppHost.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_notes_desc)).getText().toString().equals("第一篇"));
        detail.findViewById(R.id.ll_goods_favoriate).performClick();
        // Waits until the detail screen shows the like count as 1.
        AppHost.waitFor(() -> "赞·1".equals(((TextView) detail.findViewById(R.id.tv_goods_thumb_count)).getText().toString()));
        settle();
        // The list screen underneath shows the new like on that row without being reloaded, and
        // the other row stays at 0.
        assertEquals("1", likes(list, 1));
        assertEquals("0", likes(list, 0));
    }

    private static String likes(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_like_num))
                .getText().toString();
    }

    /**
     * Seven notes and a page size of six mean that the first load shows six rows. Pulling up
     * fetches the seventh, which is the oldest note, "第1篇".
     */
    @Test
    public void myNotesComeSixAPageAndAnEditReloadsTheUsersNotesOnce() throws Exception {
        for (int i = 1; i <= 7; i++) {
            NotesHost.publish(server, me, JAPAN, "第" + i + "篇");
        }
        MySecondNotesActivity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MySecondNotesActivity.class));
        waitRows(mine, 6);
        NotesHost.pull(mine.findViewById(R.id.prl_notes), true);
        RecyclerView list = waitRows(mine, 7);
        // Scrolling to the last row binds its view, so its text can be read.
        list.scrollToPosition(6);
        settle();
        assertTrue(AppHost.texts(list).contains("第1篇"));

        NotesUserActivity author = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotesUserActivity.class)
                .putExtra(com.evrolix.tool.Key.UserId, me.get("id").getAsString())
                .putExtra(com.evrolix.tool.Key.UserName, "用户0001"));
        // The author screen opened for the signed-in user also stops at six rows.
        waitRows(author, 6);
        RecyclerView.Adapter<?> rows = ((RecyclerView) author.findViewById(R.id.rv_notes)).getAdapter();
        Notify.getInstance().NotifyActivity("UPDATENOTES", ""); // what NotesUpdateActivity sends after a save
        // A fixed two-second wait instead of a condition, because the check is that nothing extra
        // arrives. Six rows afterwards means the reload replaced the page rather than appending a
        // second copy, which would give twelve.
        long reloaded = System.currentTimeMillis() + 2000; // the reload goes to the server and back
        AppHost.waitFor(() -> System.currentTimeMillis() > reloaded);
        assertEquals(6, rows.getItemCount());
    }
}
