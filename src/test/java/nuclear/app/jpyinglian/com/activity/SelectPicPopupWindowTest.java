/*
 * Tests the popup menu opened for a standard ("bz") or a chapter ("zj"). Cancel closes it at once.
 * Collecting posts a favourite, closes the popup only after the answer and toasts the result. The
 * standard favourite then appears in the favourites tab of the main screen.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;

public class SelectPicPopupWindowTest extends AppTestBase {

    @Test
    public void collectingAddsTheStandardToTheFavouritesAndCancelCloses() throws Exception {
        login("13800000001", "123456");
        // standard101() is shared from StandPaySucceedActivityTest. The intent is reused for both
        // popups below.
        Intent intent = new Intent().putExtra("info", StandPaySucceedActivityTest.standard101()).putExtra("Type", "bz");
        SelectPicPopupWindow cancelled = start(SelectPicPopupWindow.class, intent);
        click(cancelled, R.id.popup_cancel);
        assertTrue(cancelled.isFinishing());

        SelectPicPopupWindow popup = start(SelectPicPopupWindow.class, intent);
        click(popup, R.id.popup_collect);
        // The popup finishes only after the collect request answers, so the test waits instead of
        // asserting straight away.
        waitFor(popup::isFinishing);
        assertEquals("收藏成功", toast());
        // A chapter popup needs only its zjid, with no standard info.
        SelectPicPopupWindow chapter = start(SelectPicPopupWindow.class, new Intent().putExtra("Type", "zj").putExtra("zjid", "1004"));
        click(chapter, R.id.popup_collect);
        waitFor(chapter::isFinishing);
        assertEquals("收藏成功", toast());

        MainActivity main = tab(R.id.main_tab_focused);
        final ListView favourites = (ListView) main.findViewById(R.id.collect_list);
        waitFor(() -> favourites.getAdapter() != null);
        // The favourites list shows standards, not chapters. The collected 101 sits at position 1,
        // after the favourite this user already holds.
        assertEquals(2, favourites.getAdapter().getCount());
        assertEquals("核电厂安全设计规定", ((TextView) favourites.getAdapter().getView(1, null, favourites).findViewById(R.id.top_name)).getText().toString());
    }
}
