/*
 * Robolectric tests drive the standard search screen against the API server that the tests run
 * against. One test reaches the search from a category's detail screen, types a keyword and opens
 * the single hit. The other checks the tip text for an empty keyword and for a keyword that
 * matches nothing. Both use the AppTestBase helpers to start screens, type, click and wait for the
 * next screen.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;

public class SearchStandActivityTest extends AppTestBase {

    @Test
    public void theSearchIconSearchesTheCategoryAndAHitOpensTheStandard() throws Exception {
        login("13800000001", "123456");
        final StandDeatilActivity detail = start(StandDeatilActivity.class,
                new Intent(app, StandDeatilActivity.class).putExtra("cyId", "1").putExtra("cyPid", "1"));
        // The search icon is clicked only once the category list has loaded. The search intent
        // then carries categoryid "11", not the "1" passed as cyId, which shows that the value
        // depends on what the screen loaded.
        waitFor(() -> ((ListView) detail.findViewById(R.id.lv_standDetail)).getAdapter() != null);
        click(detail, R.id.actionbar_search);
        Intent intent = waitStarted(SearchStandActivity.class);
        assertEquals("11", intent.getStringExtra("categoryid"));

        // waitStarted only returns the intent that was sent, so the search screen is started by
        // hand with that same intent.
        SearchStandActivity search = start(SearchStandActivity.class, intent);
        type(search, R.id.search_et, "质量");
        click(search, R.id.search_btn);
        final ListView list = (ListView) search.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one standard matches the keyword "质量" in the server's data.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("核电厂质量保证安全规定", ((TextView) row.findViewById(R.id.top_name)).getText().toString());
        // The click passes no view, only position 0. The detail screen receives the results as an
        // ArrayList under "Info", and the hit's id is 102.
        list.performItemClick(null, 0, 0);
        Intent opened = waitStarted(DetailActivity.class);
        assertEquals("102", ((ArrayList<StandListInfo>) opened.getSerializableExtra("Info")).get(0).getBzID());
    }

    @Test
    public void anEmptyKeywordOrNoMatchSaysSo() throws Exception {
        SearchStandActivity search = start(SearchStandActivity.class, new Intent().putExtra("categoryid", "11"));
        final TextView tip = (TextView) search.findViewById(R.id.search_tip);
        // With the field empty, the tip is set at once, so no wait is needed. The no-match text
        // further on appears only after a request returns, so that check waits.
        click(search, R.id.search_btn);
        assertEquals("请输入搜索关键字", tip.getText().toString());
        type(search, R.id.search_et, "输电");
        click(search, R.id.search_btn);
        waitFor(() -> "没有找到相关标准".equals(tip.getText().toString()));
    }
}
