/*
 * Tests the chapter tree of standard 101. On a fresh database the tree comes from the server:
 * tapping a chapter with children lists them and extends the path line, tapping a leaf opens the
 * reading screen with that chapter's id and name, and back walks up one level before it finishes
 * the screen. When the database holds chapter rows for the signed-in user, the tree is built from
 * those rows, and rows of another user are left out.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.ZjInfo;

import org.junit.Test;
import org.xutils.x;

public class ChapterNavigationActivityTest extends AppTestBase {

    private ChapterNavigationActivity open() {
        // The intent carries the standard list from StandPaySucceedActivityTest under Info.
        return start(ChapterNavigationActivity.class, new Intent().putExtra("Info", StandPaySucceedActivityTest.standard101()));
    }

    private static String row(ListView list, int position) {
        // Rows show their text in the platform's text1 view; a fresh row is built to read it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void theTreeFromTheServerDrillsDownAndBackUp() throws Exception {
        login("13800000001", "123456");
        ChapterNavigationActivity chapters = open();
        final ListView list = (ListView) chapters.findViewById(R.id.list_contents);
        TextView path = (TextView) chapters.findViewById(R.id.tv_contents);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("第1章 总则", row(list, 0));
        assertEquals("第2章 设计要求", row(list, 1));

        // Tapping row 0 replaces the list with that chapter's two children and adds its name to
        // the path.
        list.performItemClick(null, 0, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("目录：核电厂安全设计规定>第1章 总则", path.getText().toString());
        // Row 1 of the children has none of its own, so it opens ReadingContentActivity instead of
        // drilling down.
        list.performItemClick(null, 1, 1);
        Intent leaf = waitStarted(ReadingContentActivity.class);
        assertEquals("1003", leaf.getStringExtra("zjid"));
        assertEquals("1.2 术语", leaf.getStringExtra("zjName"));

        // The first back restores the top level and path without finishing; the second finishes
        // the screen.
        click(chapters, R.id.actionbar_back);
        assertEquals("第2章 设计要求", row(list, 1));
        assertEquals("目录：核电厂安全设计规定", path.getText().toString());
        assertFalse(chapters.isFinishing());
        click(chapters, R.id.actionbar_back);
        assertTrue(chapters.isFinishing());
    }

    @Test
    public void theTreeComesFromTheDbWhenThisUserHasRows() throws Exception {
        login("13800000001", "123456");
        // Two rows that differ only in user id, chapter id and name; only the row of user 1, who
        // is signed in, may show.
        for (String userId : new String[]{"1", "2"}) {
            ZjInfo zj = new ZjInfo();
            zj.setBzId("101");
            zj.setZjId("9" + userId);
            zj.setpId("-1");
            zj.setHasnext("0");
            zj.setZjName("用户" + userId);
            zj.setUserId(userId);
            x.getDb(app.getDaoConfig()).save(zj);
        }
        // The count is checked with no wait, so rows from the database are shown as soon as the
        // screen is created.
        ListView list = (ListView) open().findViewById(R.id.list_contents);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("用户1", row(list, 0));
    }
}
