/*
 * Tests the category detail screen. It shows a grid of sub-categories and a list of standards, and
 * selecting a cell reloads the list. A failed list request is followed by a good one. A nonzero
 * server code shows an error view. Opening a standard routes by login state and user. The shared
 * helpers open the screen for a category id and wait until the list holds an exact number of rows.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.adapter.BookListAdapter;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StandDeatilActivityTest extends AppTestBase {

    private StandDeatilActivity open(String cyId) {
        // Both the category id and the parent id are set to the same value.
        return start(StandDeatilActivity.class, new Intent(app, StandDeatilActivity.class).putExtra("cyId", cyId).putExtra("cyPid", cyId));
    }

    private ListView standards(StandDeatilActivity activity, final int count) throws InterruptedException {
        final ListView list = (ListView) activity.findViewById(R.id.lv_standDetail);
        // The wait ends only when an adapter exists and has exactly count rows. This is how a
        // reload to a different category is detected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryShowsItsSubCategoriesAndTheirStandards() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        final ListView categories = (ListView) main.findViewById(R.id.main_category_list);
        waitFor(() -> categories.getAdapter() != null);
        // The click passes no view. Row 0 of the main category list is category "1", as the cyPid
        // check below shows.
        categories.performItemClick(null, 0, 0);
        Intent intent = waitStarted(StandDeatilActivity.class);
        assertEquals("1", intent.getStringExtra("cyPid"));

        StandDeatilActivity activity = start(StandDeatilActivity.class, intent);
        ListView list = standards(activity, 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("核电厂安全设计规定", text(row, R.id.top_name));
        assertEquals("GB/T 101-2020", text(row, R.id.bottom_name));
        // The expected date is formatted from the same instant in the default time zone, so the
        // check holds on any machine's zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1577836800000L)), text(row, R.id.book_icon2));

        GridView grid = (GridView) activity.findViewById(R.id.gv_layout_SD_choose);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("核安", text(grid.getAdapter().getView(0, null, grid), R.id.SD_Top_Gv_tv));
        // Selecting cell 1 ("辐射") marks it with a visible icon and makes cell 0's icon invisible.
        // It also reloads the list with that sub-category's single standard.
        grid.performItemClick(null, 1, 1);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("辐射", text(cell, R.id.SD_Top_Gv_tv));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.SD_Top_Gv_Icon).getVisibility());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.SD_Top_Gv_Icon).getVisibility());
        list = standards(activity, 1);
        assertEquals("电离辐射防护基本标准", text(list.getAdapter().getView(0, null, list), R.id.top_name));
        ((BookListAdapter) list.getAdapter()).refresh(1);
        // After the adapter's refresh with 1, row 0 shows its book icon.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.book_icon).getVisibility());
    }

    @Test
    public void aFailedListRequestLeavesTheNextCategorysAddressClean() throws Exception {
        StandDeatilActivity activity = open("1");
        final ListView list = standards(activity, 2);
        // The current adapter is kept so the reload after the failure can be told apart by
        // identity.
        final Object first = list.getAdapter();
        GridView grid = (GridView) activity.findViewById(R.id.gv_layout_SD_choose);
        // With the server stopped, the grid click's list request fails.
        api.stop();
        // The error-tag log count is taken before the click, so the wait catches only the log line
        // from this failure.
        final int errors = ShadowLog.getLogsForTag("error").size();
        grid.performItemClick(null, 1, 1);
        waitFor(() -> ShadowLog.getLogsForTag("error").size() > errors);
        // The restarted server is stored back in the shared api field.
        api = ApiServer.start();
        grid.performItemClick(null, 0, 0);
        // Category 0's two standards must load after the failure. A wrong address carried over
        // from the failed request would not yield these rows.
        waitFor(() -> list.getAdapter() != first);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aServerCodeOtherThanZeroShowsTheErrorText() throws Exception {
        // Category "3" gets an answer with a nonzero code. The error text becomes visible and the
        // list is set to GONE.
        StandDeatilActivity activity = open("3");
        final View error = activity.findViewById(R.id.StandDetail_errortv);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_standDetail).getVisibility());
    }

    @Test
    public void openingAStandardChecksLoginVipAndPurchase() throws Exception {
        standards(open("1"), 2).performItemClick(null, 0, 0);
        // Logged out, tapping a standard shows a login prompt dialog instead of opening anything.
        assertEquals("您还没有登录，请先登录", shadowOf(dialog()).getMessage().toString());

        login("13800000001", "123456");
        ListView list = standards(open("1"), 2);
        list.performItemClick(null, 0, 0);
        // For this user, row 0 (standard 101) opens StandPaySucceedActivity with the list as
        // "Info".
        Intent bought = waitStarted(StandPaySucceedActivity.class);
        assertEquals("101", ((ArrayList<StandListInfo>) bought.getSerializableExtra("Info")).get(0).getBzID());
        list.performItemClick(null, 1, 1);
        // Row 1 opens DetailActivity with its position passed as "Position".
        assertEquals(1, waitStarted(DetailActivity.class).getIntExtra("Position", -1));

        login("13800000002", "abc123");
        standards(open("1"), 2).performItemClick(null, 1, 1);
        // For the second user, the same row 1 opens StandPaySucceedActivity instead, again with
        // "Position" 1.
        assertEquals(1, waitStarted(StandPaySucceedActivity.class).getIntExtra("Position", -1));
    }
}
