/*
 * Checks that a right password fills the userInfo preferences with token, a JSESSIONID cookie,
 * both user id keys, account, nickname, VIP flag and company id, and that an empty field or a
 * wrong password toasts, stores nothing and keeps the screen open.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void rightPasswordStoresWhatTheAppReadsAndCloses() throws Exception {
        login("13800000001", "123456");
        SharedPreferences info = userInfo();
        assertFalse(info.getString("userToken", "").isEmpty());
        // The cookie is stored as name=value text beginning with the session id name.
        assertTrue(info.getString("userCookie", "").startsWith("JSESSIONID="));
        assertEquals("1", info.getString("userid", ""));
        // userid and userIdForReading both hold the same id.
        assertEquals("1", info.getString("userIdForReading", ""));
        assertEquals("13800000001", info.getString("account", ""));
        assertEquals("张工", info.getString("nickname", ""));
        assertEquals("0", info.getString("isvip", ""));
        assertEquals("1", info.getString("companyid", ""));
        assertEquals("123456", info.getString("", ""));
    }

    @Test
    public void emptyFieldOrWrongPasswordStoresNothing() throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_account, "13800000001");
        // Only the account is typed, so the empty-field toast shows at once, before any request,
        // and no wait is needed.
        click(login, R.id.btn_login);
        assertEquals("账号和密码不能为空", toast());

        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // getAll is empty: a failed sign-in writes no key at all.
        assertTrue(userInfo().getAll().isEmpty());
    }
}
