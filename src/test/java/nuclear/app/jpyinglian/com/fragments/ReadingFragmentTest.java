/*
 * Tests the reading tab of the main screen. One list switches between cached standards, read from
 * the local database for the logged-in user, and bought standards, fetched from the server. Taps
 * open the chapter navigation. Bought records can be deleted with a long press and confirmation. A
 * logged-out user sees a login hint.
 */
package nuclear.app.jpyinglian.com.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.ChapterNavigationActivity;
import nuclear.app.jpyinglian.com.activity.LoginActivity;
import nuclear.app.jpyinglian.com.adapter.BuyRecoderAdapter;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;
import org.xutils.x;

public class ReadingFragmentTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theCachedTabListsThisUsersStandardsAndOpensTheirChapters() throws Exception {
        login("13800000001", "123456");
        // With nothing cached, the warning reads "您还未缓存任何标准".
        assertEquals("您还未缓存任何标准", text(tab(R.id.main_tab_reading), R.id.focused_warning));
        for (String id : new String[]{"1", "2", "3"}) {
            BzInfo bz = new BzInfo();
            // Rows "1" and "3" belong to user 1 and row "2" to user 2, with ids 101 to 103.
            bz.setUserId(id.equals("2") ? "2" : "1");
            bz.setBzid("10" + id);
            bz.setBzName("标准" + id);
            bz.setBzOwenr("单位" + id);
            x.getDb(app.getDaoConfig()).save(bz);
        }
        // Opening the tab again reads the database synchronously, so the list is checked without
        // waiting.
        MainActivity main = tab(R.id.main_tab_reading);
        final ListView list = (ListView) main.findViewById(R.id.book_list);
        // User 2's row is left out, which leaves two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("标准1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.top_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("101", ((StandListInfo) waitStarted(ChapterNavigationActivity.class).getSerializableExtra("Info")).getBzID());

        main.findViewById(R.id.rbtn_buy).performClick();
        waitFor(() -> list.getAdapter() instanceof BuyRecoderAdapter);
        // The cached view has no long-click listener, so cached rows can't be deleted from here.
        main.findViewById(R.id.rbtn_loading).performClick();
        assertNull(list.getOnItemLongClickListener());
        // Position 1 is standard 103. The info passed on is built from the database row, including
        // the owner.
        list.performItemClick(null, 1, 1);
        StandListInfo info = (StandListInfo) waitStarted(ChapterNavigationActivity.class).getSerializableExtra("Info");
        assertEquals("103", info.getBzID());
        assertEquals("单位3", info.getBzOwner());
    }

    @Test
    public void theBoughtTabListsBoughtStandardsAndALongPressDeletesARecord() throws Exception {
        login("13800000001", "123456");
        MainActivity main = tab(R.id.main_tab_reading);
        main.findViewById(R.id.rbtn_buy).performClick();
        final ListView list = (ListView) main.findViewById(R.id.book_list);
        waitFor(() -> list.getAdapter() != null);
        // This user has one bought standard, 101, and its name is shown in tv_buy_zhangjie.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("核电厂安全设计规定", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_buy_zhangjie)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("101", ((StandListInfo) waitStarted(ChapterNavigationActivity.class).getSerializableExtra("Info")).getBzID());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        // The deleted record leaves the adapter at once.
        assertEquals(0, list.getAdapter().getCount());
        // Switching away and back fetches the bought list again. With no records, the warning
        // reads "无数据" and no adapter is set.
        main.findViewById(R.id.rbtn_loading).performClick();
        main.findViewById(R.id.rbtn_buy).performClick();
        waitFor(() -> "无数据".equals(text(main, R.id.focused_warning)) && list.getAdapter() == null);
    }

    @Test
    public void loggedOutTheBoughtTabAsksToLogIn() throws Exception {
        MainActivity main = tab(R.id.main_tab_reading);
        main.findViewById(R.id.rbtn_buy).performClick();
        // The logged-out hint itself can be tapped to open the login screen.
        assertEquals("请先登录，才能获得购买信息(点击可登陆)", text(main, R.id.focused_warning));
        main.findViewById(R.id.focused_warning).performClick();
        waitStarted(LoginActivity.class);
    }
}
