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

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ChangePhoneActivityTest extends AppTestBase {

    @Test
    public void codeCountsDownAndTheRightCodeChangesThePhone() throws Exception {
        login("13800000001", "123456");
        ChangePhoneActivity activity = start(ChangePhoneActivity.class, null);
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.et_oldPhone)).getText().toString());

        type(activity, R.id.et_NewPhone, "13900000009");
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        shadowOf(Looper.getMainLooper()).idle();
        TextView getCode = (TextView) activity.findViewById(R.id.btn_getNewPhone_identifyingCode);
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(activity, R.id.et_NewPhone_Pwd, "123456");
        type(activity, R.id.et_confirmCode, "x");
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "验证码错误".equals(toast()));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String sms = logs.get(logs.size() - 1).msg;
        type(activity, R.id.et_confirmCode, sms.substring(sms.length() - 4));
        click(activity, R.id.btn_confirmNewPhone);
        waitFor(() -> "手机号修改成功，请重新登录".equals(toast()));
        waitStarted(LoginActivity.class);
        login("13900000009", "123456");
        assertEquals("1", userInfo().getString("userid", ""));
    }

    @Test
    public void badNumberToastsAndSendsNoCode() throws Exception {
        ChangePhoneActivity activity = start(ChangePhoneActivity.class, null);
        type(activity, R.id.et_NewPhone, "1390000");
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        assertEquals("您输入的手机号码格式不正确，请重新输入", toast());
        type(activity, R.id.et_NewPhone, "1111111111");
        click(activity, R.id.btn_getNewPhone_identifyingCode);
        assertEquals("您输入的手机号码格式不正确，请重新输入", toast());
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
    }
}
