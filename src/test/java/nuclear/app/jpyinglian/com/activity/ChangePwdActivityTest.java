/*
 * Tests the change-password screen: a valid change shows the success toast, opens sign-in, and
 * then the new password signs in; empty or mismatched new passwords toast without a request and
 * start nothing; a signed-out user gets a dialog whose positive button opens sign-in.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;

public class ChangePwdActivityTest extends AppTestBase {

    /**
     * Starts a new screen on each call, fills all three fields and presses confirm, then returns
     * the screen.
     */
    private ChangePwdActivity fill(String oldPwd, String newPwd, String confirm) {
        ChangePwdActivity activity = start(ChangePwdActivity.class, null);
        type(activity, R.id.et_oldPwd, oldPwd);
        type(activity, R.id.et_newPwd, newPwd);
        type(activity, R.id.et_confirmNewPwd, confirm);
        click(activity, R.id.btn_confirmNewPwd);
        return activity;
    }

    @Test
    public void rightChangeIsPostedAndOpensLogin() throws Exception {
        login("13800000001", "123456");
        fill("123456", "654321", "654321");
        waitFor(() -> "密码修改成功，请重新登录".equals(toast()));
        waitStarted(LoginActivity.class);

        // The new password signs the same account in as userid 1.
        login("13800000001", "654321");
        assertEquals("1", userInfo().getString("userid", ""));
    }

    @Test
    public void eachWrongEntryToastsBeforeAnyRequest() throws Exception {
        login("13800000001", "123456");
        fill("000000", "654321", "654321");
        assertEquals("", toast());
        fill("123456", "", "");
        assertEquals("新密码不能为空", toast());
        fill("123456", "654321", "654320");
        assertEquals("两次输入的新密码不同", toast());
        // settle then an empty queue: none of the attempts opened another screen.
        settle();
        assertEquals(null, nextStarted());
    }

    @Test
    public void loggedOutAsksToLogIn() throws Exception {
        // No sign-in first, so confirm meets the not-signed-in dialog whatever is typed.
        fill("", "a", "a");
        assertEquals("您还没有登录，请先登录", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        waitStarted(LoginActivity.class);
    }
}
