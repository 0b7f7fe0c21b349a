/*
 * Tests the settings screen and SignOutUtil. Clear cache, after confirmation, deletes the
 * logged-in user's rows from four tables and every push message, and leaves other users' rows.
 * Logout empties the stored login, toasts and opens the login screen. SignOutUtil alone empties
 * the same stored login.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.List;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.db.PushInfo2;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.db.ZjInfo;
import nuclear.app.jpyinglian.com.util.SignOutUtil;

import org.junit.Test;
import org.xutils.DbManager;
import org.xutils.x;

public class SystemSettingActivityTest extends AppTestBase {

    @Test
    public void clearCacheDeletesThisUsersRowsAndTheMessages() throws Exception {
        login("13800000001", "123456");
        DbManager db = x.getDb(app.getDaoConfig());
        // Every table gets one row for user "1" (the one logged in) and one for user "2". This
        // shows that the clearing is limited to the current user.
        for (String userId : new String[]{"1", "2"}) {
            UserIdInfo user = new UserIdInfo();
            user.setUserId(userId);
            BzInfo bz = new BzInfo();
            bz.setUserId(userId);
            ZjInfo zj = new ZjInfo();
            zj.setUserId(userId);
            ContentInfo content = new ContentInfo();
            content.setUserId(userId);
            db.save(user);
            db.save(bz);
            db.save(zj);
            db.save(content);
        }
        // The push message row has no user id. It must still be removed.
        db.save(new PushInfo2());

        SystemSettingActivity activity = start(SystemSettingActivity.class, null);
        click(activity, R.id.layout_clearCache);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle runs the deletion queued by the confirm button before the toast and rows are
        // checked.
        settle();
        assertEquals("缓存清除成功", toast());
        for (Class<?> table : new Class<?>[]{UserIdInfo.class, BzInfo.class, ZjInfo.class, ContentInfo.class}) {
            assertEquals(0, db.selector(table).where("userId", "=", "1").count());
            assertEquals(1, db.selector(table).where("userId", "=", "2").count());
        }
        List<PushInfo2> messages = db.selector(PushInfo2.class).findAll();
        // An empty table may come back as null or as an empty list, and both are accepted.
        assertTrue(messages == null || messages.isEmpty());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        login("13800000001", "123456");
        SystemSettingActivity activity = start(SystemSettingActivity.class, null);
        click(activity, R.id.layout_logout);
        // The stored login is already empty right after the click. The toast may come later, so it
        // is waited for.
        assertTrue(userInfo().getAll().isEmpty());
        waitFor(() -> "安全退出！".equals(toast()));
        waitStarted(LoginActivity.class);
    }

    @Test
    public void signOutUtilClearsTheStoredLogin() throws Exception {
        login("13800000001", "123456");
        new SignOutUtil().SingnOut(app);
        assertTrue(userInfo().getAll().isEmpty());
    }
}
