/*
 * Tests the notes square tab of MainActivity against a StandInServer. It covers the list, opening
 * a note, likes, switching country, paging, the banner and shortcut links, and the guard on
 * publishing. Each test starts with openSquare, which taps the tab and polls until the
 * RecyclerView exists and has rows, then calls settle() so that view holders are bound before
 * tests look them up by position. setUp keeps the signed-in user's JSON in me, so that one test
 * can change the user's type and rebuild MyApp.user from it.
 */
package com.evrolix.notes;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.activity.MainActivity;
import com.evrolix.activity.daigou.DaiGouActivity;
import com.evrolix.activity.notes.NoteDetailActivity;
import com.evrolix.activity.recomment.RecommentArticleActivity;
import com.evrolix.activity.recomment.RecommentChooseCountryActivity;
import com.evrolix.activity.voucher.VoucherMoreActivity;
import com.evrolix.activity.voucher.WebViewActivity;
import com.evrolix.applaction.MyApp;
import com.evrolix.bean.my.UserInfo;
import com.evrolix.host.AppHost;
import com.evrolix.tool.Key;
import com.google.gson.Gson;
import com.evrolix.tool.SharePrefenceTool;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.evrolix.notes.NotesHost.JAPAN;
import static com.evrolix.notes.NotesHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes square (NoteFragment1, the 广场 tab of MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class NoteSquareTest {

    private StandInServer server;
    /**
     * The user JSON returned by signIn; aUserWithoutPhoneOrWeChatCannotPublish edits it to test
     * the publish guard.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        NotesHost.newStart();
        server = AppHost.startServer();
        me = AppHost.signIn(server, "13700000001");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
        NotesHost.newStart(); // the country chosen here is not left to later tests
    }

    /**
     * rv_notes exists only after the tab click, so this polls first for the view and then for a
     * non-empty adapter; settle() lets layout bind view holders, which
     * findViewHolderForAdapterPosition needs.
     */
    private MainActivity openSquare() {
        MainActivity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_note).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.rv_notes) != null);
        RecyclerView list = main.findViewById(R.id.rv_notes);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        return main;
    }

    /**
     * Reads rv_notes from main on every call instead of keeping one reference.
     */
    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rv_notes);
    }

    @Test
    public void squareTabShowsTheCountrysNotesAndLikesOne() {
        MainActivity main = openSquare();
        RecyclerView list = list(main);
        // Three rows: the notes the server returns for the starting country.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppHost.texts(list).contains("唐吉诃德深夜也开，零食和小家电都能退税。"));

        View card = list.findViewHolderForAdapterPosition(1).itemView;
        TextView text = card.findViewById(R.id.tv_notes_desc);
        NotesHost.tap(card, text); // the card's text, not its picture
        // getNextStartedActivity returns the intent recorded by Robolectric for the card tap; the
        // NoteId extra must equal the server id of the note whose text was tapped.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(NotesHost.note(server, text.getText().toString()).get("id").getAsString(),
                detail.getStringExtra(Key.NoteId));

        // two likes before either answer is in: each answer counts on its own card
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add_notes_prise).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_add_notes_prise).performClick();
        // This is the note behind card 0; the first wait ends once the server records exactly one
        // like on it.
        JsonObject note = NotesHost.note(server, "唐吉诃德深夜也开，零食和小家电都能退税。");
        AppHost.waitFor(() -> note.getAsJsonArray("likes").size() == 1);
        AppHost.waitFor(() -> "1".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_like_num)).getText().toString()));
        // Card still holds the view of card 1 from the earlier tap; once all work has drained it
        // also reads 1, so the second answer did not raise card 0 to 2.
        AppHost.awaitWork();
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_like_num)).getText().toString());
    }

    @Test
    public void choosingAnotherCountryReloadsTheSquare() {
        MainActivity main = openSquare();
        main.findViewById(R.id.ic_change_country).performClick();
        // The picker is handed back as a live activity so the test can tap its grid;
        // NotesHost.reply then delivers its result to main.
        RecommentChooseCountryActivity picker = NotesHost.answerNext(main);
        GridView countries = picker.findViewById(R.id.lv_country);
        AppHost.waitFor(() -> countries.getAdapter() != null);
        countries.performItemClick(null, 1, 1); // 亚洲: 日本, 韩国, ...
        NotesHost.reply(main, picker);

        // The reload is detected by the count changing from 3 to 1, the single note for the newly
        // chosen country.
        AppHost.waitFor(() -> list(main).getAdapter().getItemCount() == 1);
        settle();
        assertTrue(AppHost.texts(list(main)).contains("乐天免税店的面膜买十送二，记得先领线上优惠券。"));
        assertEquals("韩国", ((TextView) main.findViewById(R.id.tv_countryname)).getText().toString());
        // The chosen country id is also written to shared preferences under COUNTRYID, not only
        // shown on screen.
        assertEquals("country-kr", SharePrefenceTool.get(SharePrefenceTool.COUNTRYID, main));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() throws Exception {
        // A second user publishes five JAPAN notes, so the square holds 3 + 5 = 8 notes and the
        // first load shows 6 of them.
        JsonObject other = server.newUser("13700000002");
        for (int i = 1; i <= 5; i++) {
            NotesHost.publish(server, other, JAPAN, "大阪第" + i + "家药妆店");
        }
        MainActivity main = openSquare();
        assertEquals(6, list(main).getAdapter().getItemCount());

        // Pulling up asks for the next page; the count going from 6 to 8 shows that the two extra
        // rows were appended rather than replacing the list.
        NotesHost.pull(main.findViewById(R.id.prl_notes), true);
        AppHost.waitFor(() -> list(main).getAdapter().getItemCount() == 8);
        settle();
        assertTrue(AppHost.texts(list(main)).contains("白色恋人在新千岁机场买最全，口味比市区多。"));

        // the next pull says it was the last page
        AppHost.waitFor(() -> {
            NotesHost.pull(main.findViewById(R.id.prl_notes), true);
            settle();
            return "已经是最后一页".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(8, list(main).getAdapter().getItemCount());
    }

    @Test
    public void bannerAndLinksOpenTheirScreens() {
        MainActivity main = openSquare();
        // The ViewPager is taken as the first child of the banner view; the wait for two pages
        // covers the adapter being set only after the banner data arrives.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner_article)).getChildAt(0);
        AppHost.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("日本药妆季", web.getStringExtra("title"));

        main.findViewById(R.id.all_daigou).performClick();
        assertEquals(DaiGouActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.all_voucher).performClick();
        Intent vouchers = shadowOf(main).getNextStartedActivity();
        assertEquals(VoucherMoreActivity.class.getName(), vouchers.getComponent().getClassName());
        // The voucher screen gets the current country id inside a "data" bundle; it is JAPAN here
        // because this test chose no country.
        assertEquals(JAPAN, vouchers.getBundleExtra("data").getString(Key.CountryID));
        main.findViewById(R.id.all_jingxuan).performClick();
        assertEquals(RecommentArticleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWithoutPhoneOrWeChatCannotPublish() {
        MainActivity main = openSquare();
        me.addProperty("type", 101); // a visitor
        // Editing me alone would not reach the screen, so MyApp.user is rebuilt from the edited
        // JSON before the publish tap.
        MyApp.user = new Gson().fromJson(me, UserInfo.class);
        main.findViewById(R.id.ll_add_notes).performClick();
        assertEquals("请先去设置中绑定手机号或者微信号", ShadowToast.getTextOfLatestToast());
    }
}
