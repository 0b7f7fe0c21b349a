/*
 * Tests the favourites tab of the main screen. One list shows either favourite standards or
 * chapters, switched by a radio button. Taps open the chapter navigation or the chapter text. A
 * long press with confirmation cancels a favourite. A warning view stands in for the list when
 * logged out or empty. The helper waits until the list holds an exact number of rows.
 */
package nuclear.app.jpyinglian.com.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.ChapterNavigationActivity;
import nuclear.app.jpyinglian.com.activity.LoginActivity;
import nuclear.app.jpyinglian.com.activity.ReadingContentActivity;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;

public class FocusedFragmentTest extends AppTestBase {

    private ListView favourites(MainActivity main, final int count) throws InterruptedException {
        final ListView list = (ListView) main.findViewById(R.id.collect_list);
        // The wait requires the exact count, so a list still loading or stale keeps the test
        // waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.top_name)).getText().toString();
    }

    @Test
    public void loggedOutTheWarningOpensLogin() throws Exception {
        // Logged out, the warning is visible and tapping it opens the login screen.
        View warning = tab(R.id.main_tab_focused).findViewById(R.id.focused_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        waitStarted(LoginActivity.class);
    }

    @Test
    public void theStandardsListsFavouritesAndALongPressCancelsOne() throws Exception {
        login("13800000001", "123456");
        MainActivity main = tab(R.id.main_tab_focused);
        ListView list = favourites(main, 1);
        assertEquals("核电厂质量保证安全规定", row(list, 0));
        list.performItemClick(null, 0, 0);
        // This user's one favourite standard is 102. Tapping it opens its chapters.
        assertEquals("102", ((StandListInfo) waitStarted(ChapterNavigationActivity.class).getSerializableExtra("Info")).getBzID());
        // The long-click listener is called directly. The row view is null and only the position
        // is used.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        // The row is removed from the adapter at once after the cancel.
        assertEquals(0, list.getAdapter().getCount());

        final TextView warning = (TextView) tab(R.id.main_tab_focused).findViewById(R.id.focused_warning);
        // On opening the tab again, the empty favourites show "无数据" in the warning view.
        waitFor(() -> "无数据".equals(warning.getText().toString()));
    }

    @Test
    public void theChaptersOpenTheirTextWithoutCollectAndALongPressCancelsOne() throws Exception {
        login("13800000001", "123456");
        MainActivity main = tab(R.id.main_tab_focused);
        final ListView list = favourites(main, 1);
        // The standards adapter is kept so the switch to chapters can be seen as a new adapter.
        final Object standards = list.getAdapter();
        main.findViewById(R.id.rbtn_chapter).performClick();
        waitFor(() -> list.getAdapter() != standards);
        assertEquals("1.2 术语", row(list, 0));
        list.performItemClick(null, 0, 0);
        Intent text = waitStarted(ReadingContentActivity.class);
        assertEquals("1003", text.getStringExtra("zjid"));
        // A chapter favourite opens its text directly with zjid and "DidShow" set to "No".
        assertEquals("No", text.getStringExtra("DidShow"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        list.performItemClick(null, 0, 0);
        // After chapter 1003 is cancelled, row 0 holds chapter 1002.
        assertEquals("1002", waitStarted(ReadingContentActivity.class).getStringExtra("zjid"));
    }

    @Test
    public void noChapterFavouritesSaysSo() throws Exception {
        login("13800000002", "abc123");
        final MainActivity main = tab(R.id.main_tab_focused);
        main.findViewById(R.id.rbtn_chapter).performClick();
        // The second user has no chapter favourites. The warning reads "无数据" and the list becomes
        // INVISIBLE, not GONE.
        waitFor(() -> "无数据".equals(((TextView) main.findViewById(R.id.focused_warning)).getText().toString())
                && main.findViewById(R.id.collect_list).getVisibility() == View.INVISIBLE);
    }
}
