/*
 * Drives the change-phone screen after signing in with the first test account: requesting a code
 * for a new number, the countdown on the code button, and confirming with wrong or right code and
 * password. A code is taken from the last log line under the SMSSDK tag, whose final four
 * characters are the code. A successful change sends the user back to sign-in, where the new
 * number with the old password signs in as the same user id. Every other outcome must leave the
 * screen open and start no activity.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChangePhoneActivityTest extends AppTestBase {
    /**
     * Kept so closeScreen can destroy it; stays null in any test that never calls open.
     */
    private ActivityController<ChangePhoneActivity> screen;

    /** Destroys the screen, so that its SMS handler hears no later test's answers. */
    @After
    public void closeScreen() {
        if (screen != null) {
            screen.destroy();
        }
    }

    /** Signs in as 13800000001 and opens the screen. */
    private ChangePhoneActivity open() throws InterruptedException {
        login("13800000001", "123456");
        // Built through a controller instead of start() so that teardown can destroy it.
        screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup();
        return screen.get();
    }

    /** Asks a code for the number and returns the one that the SMS stand-in logged. */
    private String code(ChangePhoneActivity activity, String phone) {
        type(activity, R.id.et_NewPhone, phone);
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        // The log is read right after the click with no idle, so the code must be logged during
        // the click itself.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        // Takes the last four characters of the log line as the code.
        return sms.substring(sms.length() - 4);
    }

    @Test
    public void codeCountsDownAndTheRightCodeChangesThePhone() throws Exception {
        ChangePhoneActivity activity = open();
        // The old-number field is filled from the signed-in account.
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_oldPhone)).getText().toString());

        String code = code(activity, "13900000009");
        // One idle lets the countdown's first tick run and set the button text.
        shadowOf(Looper.getMainLooper()).idle();
        TextView getCode = (TextView) activity.findViewById(R.id.btn_getNewPhone_identifyingCode);
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Moving the looper clock 61 s, past the countdown, fires onFinish, which restores the
        // retry text and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(activity, R.id.et_NewPhone_Pwd, "123456");
        // A wrong code is refused with the code-error toast and changes nothing.
        type(activity, R.id.et_confirmCode, "x");
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "验证码错误".equals(toast()));

        // The right code with the account's password changes the number and sends the user to
        // sign-in.
        type(activity, R.id.et_confirmCode, code);
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "手机号修改成功，请重新登录".equals(toast()));
        waitStarted(LoginActivity.class);
        // The new number and the old password sign in as userid 1, the same user as before.
        login("13900000009", "123456");
        assertEquals("1", userInfo().getString("userid", ""));
    }

    @Test
    public void rightCodeWithAWrongPasswordToastsAndStays() throws Exception {
        ChangePhoneActivity activity = open();
        // No password is typed, so only the password is wrong while the code is right.
        type(activity, R.id.et_confirmCode, code(activity, "13700002222"));
        // Counting toasts needs only that some answer shows, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // settle gives late answers time to close the screen or start another, which the asserts
        // rule out.
        settle();
        assertFalse(activity.isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void anEarlierRightCodeLetsNoLaterNumberThrough() throws Exception {
        ChangePhoneActivity activity = open();
        // 13800000002 already belongs to an account, so the right code and password end in the
        // number-in-use toast.
        type(activity, R.id.et_confirmCode, code(activity, "13800000002"));
        type(activity, R.id.et_NewPhone_Pwd, "123456");
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "该手机号已被使用".equals(toast()));

        // After switching to another number, the earlier verification must not carry over: a
        // guessed code for it fails.
        type(activity, R.id.et_NewPhone, "13711112222");
        type(activity, R.id.et_confirmCode, "0000");
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "验证码错误".equals(toast()));
        // After settling, the latest toast is still the code error and nothing started, so no
        // later answer changed the number.
        settle();
        assertEquals("验证码错误", toast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void badNumberToastsAndSendsNoCode() throws Exception {
        ChangePhoneActivity activity = open();
        // A seven-digit and a ten-digit number both fail the format check before any code is sent.
        type(activity, R.id.et_NewPhone, "1390000");
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        assertEquals("您输入的手机号码格式不正确，请重新输入", toast());
        type(activity, R.id.et_NewPhone, "1111111111");
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        assertEquals("您输入的手机号码格式不正确，请重新输入", toast());
        // An empty SMSSDK log shows no code was requested for either number.
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
    }
}
