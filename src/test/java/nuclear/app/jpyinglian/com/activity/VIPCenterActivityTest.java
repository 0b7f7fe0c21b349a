/*
 * Tests the VIP centre. It shows the user and the price from the server. The become-VIP button
 * opens the pay dialog with the item and price, or asks a logged-out user to log in. For a VIP,
 * the button is disabled and the end date is shown one year after the start.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;

public class VIPCenterActivityTest extends AppTestBase {

    private VIPCenterActivity open() throws InterruptedException {
        final VIPCenterActivity vip = start(VIPCenterActivity.class, null);
        // The price "199" comes from the server. Seeing it means the screen has finished loading.
        waitFor(() -> "199".equals(text(vip, R.id.tv_vip_amount)));
        return vip;
    }

    private static String text(VIPCenterActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndPriceAndBecomingVipOpensThePayDialog() throws Exception {
        login("13800000001", "123456");
        VIPCenterActivity vip = open();
        assertEquals("张工", text(vip, R.id.tv_vip_nickName));
        assertEquals("13800000001", text(vip, R.id.tv_vip_zhanghao));
        click(vip, R.id.btn_becomeVip);
        // The pay dialog is told what is bought ("vip") and the price shown.
        Intent pay = waitStarted(PayTypeDialogActivity.class);
        assertEquals("vip", pay.getStringExtra("BuyWhat"));
        assertEquals("199", pay.getStringExtra("price"));
    }

    @Test
    public void loggedOutAsksToLogIn() throws Exception {
        click(open(), R.id.btn_becomeVip);
        assertEquals("您还没有登录，请先登录", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void aVipSeesTheButtonDisabledAndTheEndDateAYearOn() throws Exception {
        login("13800000002", "abc123");
        VIPCenterActivity vip = open();
        assertEquals("您已经开通会员特权", text(vip, R.id.btn_becomeVip));
        // The second user is a VIP, so the button's text changes and it is no longer clickable.
        assertFalse(vip.findViewById(R.id.btn_becomeVip).isClickable());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(1704067200000L);
        // Example: the start instant plus one calendar year, formatted as yyyy-MM-dd in the
        // default zone.
        end.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), text(vip, R.id.tv_vip_time));
    }
}
