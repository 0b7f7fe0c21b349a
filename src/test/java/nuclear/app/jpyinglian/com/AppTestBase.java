/*
 * Each test begins with a freshly started ApiServer and the running App, and teardown stops the
 * server, closes the xUtils database and deletes its file, so no rows reach the next test. Helpers
 * drive screens as a user would: starting activities, typing, clicking, signing in. Because
 * answers come back on the main looper, waitFor and settle repeatedly idle that looper, the first
 * until a condition holds and the second for a fixed time. Other helpers read what the app left
 * behind: the next started activity, the latest toast or dialog, and the userInfo preferences.
 */
package nuclear.app.jpyinglian.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import nuclear.app.jpyinglian.com.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/** Each test runs the app against a fresh stub API server and a fresh app DB. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer api;
    protected App app;

    @Before
    public void startServer() throws Exception {
        api = ApiServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        api.stop();
        // The database is closed before its file is deleted, so the next test works on a new,
        // empty one.
        x.getDb(app.getDaoConfig()).close();
        x.app().deleteDatabase(app.getDaoConfig().getDbName());
    }

    /** Runs the main looper, where xUtils delivers answers, until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        boolean holds;
        // The condition is checked before any idle, so one that already holds returns at once;
        // holds keeps the last result, which the assert reports after the deadline.
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause between idles lets background work post its answer to the main looper.
            Thread.sleep(20);
        }
        assertTrue("timed out", holds);
    }

    /** Idles the main looper a while for answers that must change nothing. */
    protected void settle() throws InterruptedException {
        // 25 rounds of idle plus 20 ms sleep give about half a second for late answers to show.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and makes the activity visible, so the
        // returned screen is ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the main screen on one of its tabs. */
    protected MainActivity tab(int tabId) {
        MainActivity main = start(MainActivity.class, null);
        // Idling after the click runs the work the tab switch posted before the caller inspects
        // views.
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs in through LoginActivity, as a user does. */
    protected void login(String account, String password) throws InterruptedException {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.btn_login);
        // Sign-in counts as done only when LoginActivity finishes itself; a rejected login makes
        // this wait time out.
        waitFor(login::isFinishing);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected Intent nextStarted() {
        // Each call removes one intent from the application's started-activity queue, so a second
        // call gets the next one, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next activity that the app starts and checks its class. */
    protected Intent waitStarted(Class<?> type) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it polled; earlier unread intents are taken
        // first, so a stale one fails the class check.
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected String toast() {
        // Text of the latest toast in the whole test, not only since the last action.
        return ShadowToast.getTextOfLatestToast();
    }

    protected AlertDialog dialog() {
        // Latest dialog of the test, which is null before any is shown; tests wait on that.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected SharedPreferences userInfo() {
        // The preferences file that the sign-in screen fills; tests read user id, token and VIP
        // fields from it.
        return app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
}
