/*
 * Tests the payment chooser after signing in with the first test account, for a standard (bz) and
 * for VIP. Alipay answers through PayTask, whose paid flag the test turns on and back off. WeChat
 * pay needs the com.tencent.mm package; then the chooser sends the server's order to WeChat,
 * finishes, and keeps the standard's id in WXPayInfo. Each WeChat answer is replayed by starting
 * WXPayEntryActivity with an error code: 0 leads to the success dialog and -2 to the failure one.
 * The last test lays both dialog-style screens out at a fixed size to check their width.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;
import nuclear.app.jpyinglian.com.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

public class PayTypeDialogActivityTest extends AppTestBase {

    private PayTypeDialogActivity open(Intent intent) throws Exception {
        login("13800000001", "123456");
        final PayTypeDialogActivity pay = start(PayTypeDialogActivity.class, intent);
        // Waits until the chooser's own request has set the private GetpayInfo field, read by
        // reflection, before any test clicks.
        waitFor(() -> ReflectionHelpers.getField(pay, "GetpayInfo") != null);
        return pay;
    }

    private PayTypeDialogActivity openForStandard() throws Exception {
        ArrayList<StandListInfo> infos = DetailActivityTest.standard102();
        // info holds the single item, Info the whole list, and Position its index in that list.
        return open(new Intent().putExtra("BuyWhat", "bz").putExtra("info", infos.get(0)).putExtra("Info", infos).putExtra("Position", 0));
    }

    /** The WeChat app's answer to the app's pay request. */
    private WXPayEntryActivity wxAnswers(int errCode) {
        // Starts the entry screen with the command and error-code extras that the WeChat SDK reads
        // from the reply.
        return start(WXPayEntryActivity.class, new Intent()
                .putExtra("_wx_command", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("_wx_errcode", errCode));
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Registering a package named com.tencent.mm with the shadow package manager makes the app
        // see WeChat installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestSetsItPaid() throws Exception {
        PayTypeDialogActivity pay = openForStandard();
        // Confirm with no method chosen only toasts.
        click(pay, R.id.pay_type_confirmbtn);
        assertEquals("请选择一种支付方式", toast());
        click(pay, R.id.Ali_PayBtn_layout);
        click(pay, R.id.pay_type_confirmbtn);
        // PayTask answers unpaid by default, so the failure toast shows.
        waitFor(() -> "支付失败".equals(toast()));
        // The flag outlives the test, so finally resets it even when an assert fails.
        PayTask.setPaidForTest(true);
        try {
            click(pay, R.id.pay_type_confirmbtn);
            // A paid answer opens the paid-standard screen with the same list.
            Intent paid = waitStarted(StandPaySucceedActivity.class);
            assertEquals("102", ((ArrayList<StandListInfo>) paid.getSerializableExtra("Info")).get(0).getBzID());
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void weChatPayNeedsTheAppThenSendsTheServersOrderAndItsAnswerOpensTheStandard() throws Exception {
        PayTypeDialogActivity pay = openForStandard();
        click(pay, R.id.WX_PayBtn_layout);
        click(pay, R.id.pay_type_confirmbtn);
        // Without WeChat the chooser shows a dialog that says so and sends nothing.
        waitFor(() -> dialog() != null);
        assertEquals("未安装微信客户端，请下载最新版微信再来选择微信支付", shadowOf(dialog()).getMessage().toString());

        installWeChat();
        click(pay, R.id.pay_type_confirmbtn);
        final Intent[] sent = new Intent[1];
        // The pay request leaves as an intent to the WeChat package carrying the order's appId,
        // partnerId, a prepayId and a 32-character sign.
        waitFor(() -> (sent[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", sent[0].getPackage());
        assertEquals("wx00000000000000a1", sent[0].getStringExtra("appId"));
        assertEquals("1900000001", sent[0].getStringExtra("partnerId"));
        assertTrue(sent[0].getStringExtra("prepayId").startsWith("wx"));
        assertEquals(32, sent[0].getStringExtra("sign").length());
        // After sending, the chooser is finished, and the standard's id waits in WXPayInfo for the
        // later answer screen.
        assertTrue(pay.isFinishing());
        assertEquals("102", app.getSharedPreferences("WXPayInfo", Context.MODE_PRIVATE).getString("BzID", ""));

        // errCode 0 shows the success dialog; its positive button opens the paid-standard screen
        // with the full info.
        wxAnswers(0);
        assertEquals("支付成功", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent opened = waitStarted(StandPaySucceedActivity.class);
        assertEquals("核电厂质量保证安全规定", ((ArrayList<StandListInfo>) opened.getSerializableExtra("Info")).get(0).getBzName());
    }

    @Test
    public void weChatVipPaymentMakesTheUserVipAndAFailureSaysSo() throws Exception {
        installWeChat();
        // A VIP purchase carries only the price, no standard.
        PayTypeDialogActivity pay = open(new Intent().putExtra("BuyWhat", "vip").putExtra("price", "199"));
        click(pay, R.id.WX_PayBtn_layout);
        click(pay, R.id.pay_type_confirmbtn);
        waitFor(pay::isFinishing);

        // errCode -2 shows the failure dialog; confirming it closes the entry screen and isvip
        // stays 0.
        WXPayEntryActivity failed = wxAnswers(-2);
        assertEquals("支付失败", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(failed.isFinishing());
        assertEquals("0", userInfo().getString("isvip", ""));

        // A later answer of 0, once confirmed, sets isvip to 1 and a positive numeric vipendTime.
        wxAnswers(0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1", userInfo().getString("isvip", ""));
        assertTrue(Long.parseLong(userInfo().getString("vipendTime", "")) > 0);
    }

    /** Both dialog-themed screens lay out at a width where their rows and buttons show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void theDialogsAreWideEnoughToShowTheirButtons() throws Exception {
        PayTypeDialogActivity pay = openForStandard();
        View confirm = pay.findViewById(R.id.pay_type_confirmbtn);
        // The popup is opened for a chapter (Type zj) only to measure its window.
        View popup = start(SelectPicPopupWindow.class, new Intent().putExtra("Type", "zj").putExtra("zjid", "1004")).getWindow().getDecorView();
        assertTrue(pay.getWindow().getDecorView().getWidth() > 180);
        assertTrue(confirm.getHeight() > 0);
        assertTrue(popup.getWidth() > 180);
    }
}
