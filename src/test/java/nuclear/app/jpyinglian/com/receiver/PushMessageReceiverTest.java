/*
 * Tests that a push message broadcast is saved and then listed with its text and a time on the
 * main screen's "mine" tab.
 */
package nuclear.app.jpyinglian.com.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;

public class PushMessageReceiverTest extends AppTestBase {

    @Test
    public void aPushedMessageIsSavedAndShowsInTheMessageList() throws Exception {
        // The broadcast uses the push service's message action, with the text in its message
        // extra.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "新标准已发布"));
        // Idling the main looper runs the receiver before the tab is opened.
        shadowOf(Looper.getMainLooper()).idle();
        ListView messages = (ListView) tab(R.id.main_tab_mine).findViewById(R.id.main_push_list);
        assertEquals(1, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("新标准已发布", ((TextView) row.findViewById(R.id.pushInfo2_tv)).getText().toString());
        // The time depends on when the message arrived, so only its presence is checked.
        assertFalse(((TextView) row.findViewById(R.id.pushInfo2_time)).getText().toString().isEmpty());
    }
}
