/*
 * Tests the reading screen: a text saved in the database for the signed-in user and chapter shows
 * at once in the WebView, otherwise the server's text is loaded later. The page's android
 * JavaScript interface opens standards, picking the screen by what the current user may read, and
 * the collect button opens the collect popup for the chapter unless DidShow is No, which hides it.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.util.WebAppInterface;

import org.junit.Test;
import org.xutils.x;

public class ReadingContentActivityTest extends AppTestBase {

    private ReadingContentActivity open(String zjid, String didShow) {
        // Every screen gets the same chapter name and standard 101's info; only the chapter id and
        // DidShow vary.
        return start(ReadingContentActivity.class, new Intent().putExtra("zjid", zjid).putExtra("zjName", "1.1 范围")
                .putExtra("Bzinfo", StandPaySucceedActivityTest.standard101()).putExtra("DidShow", didShow));
    }

    private static WebView page(ReadingContentActivity reading) {
        return (WebView) reading.findViewById(R.id.reading_web);
    }

    @Test
    public void theSavedTextShowsAndItsLinksOpenTheStandard() throws Exception {
        login("13800000001", "123456");
        ContentInfo saved = new ContentInfo();
        saved.setZjid("1002");
        saved.setUserId("1");
        saved.setContent("<p>已保存</p>");
        // Saved for user 1 and chapter 1002 before the screen starts; the assert runs without
        // waiting, so creation loads it from the database.
        x.getDb(app.getDaoConfig()).save(saved);
        ReadingContentActivity reading = open("1002", null);
        assertEquals("<p>已保存</p>", shadowOf(page(reading)).getLastLoadDataWithBaseURL().data);

        // The object registered under the name android is the one page scripts call.
        WebAppInterface page = (WebAppInterface) shadowOf(page(reading)).getJavascriptInterface("android");
        // For user 1, 101 opens the paid-standard screen and 102 the detail screen; after signing
        // in with the second account, 103 opens the paid one too.
        page.openDoc(101);
        waitStarted(StandPaySucceedActivity.class);
        page.openDoc(102);
        waitStarted(DetailActivity.class);
        login("13800000002", "abc123");
        ((WebAppInterface) shadowOf(page(open("1002", null))).getJavascriptInterface("android")).openDoc(103);
        waitStarted(StandPaySucceedActivity.class);

        // The first screen is still alive, so its collect button is pressed.
        click(reading, R.id.reading_collect);
        Intent collect = waitStarted(SelectPicPopupWindow.class);
        assertEquals("zj", collect.getStringExtra("Type"));
        assertEquals("1002", collect.getStringExtra("zjid"));
    }

    @Test
    public void withoutASavedTextTheServersShowsAndFromFavouritesCollectIsHidden() throws Exception {
        final ReadingContentActivity reading = open("1003", "No");
        // Chapter 1003 has no saved row, so the text arrives later from the server.
        waitFor(() -> shadowOf(page(reading)).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>安全功能：为保证安全而必须实现的功能。</p>", shadowOf(page(reading)).getLastLoadDataWithBaseURL().data);
        // With DidShow set to No the collect button is gone.
        assertEquals(View.GONE, reading.findViewById(R.id.reading_collect).getVisibility());
    }
}
