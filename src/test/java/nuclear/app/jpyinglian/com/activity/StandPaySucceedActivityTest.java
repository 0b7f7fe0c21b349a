/*
 * Tests the screen shown for a standard the user can read. It fills its texts from the passed
 * StandListInfo list and position. The read and download buttons open the chapter navigation. The
 * download button caches the standard, its chapters and texts in the xUtils database under the
 * user's id. It asks for confirmation first when WiFi is off. The network state is set through the
 * shadow ConnectivityManager before the screen starts.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.db.ZjInfo;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

public class StandPaySucceedActivityTest extends AppTestBase {

    /**
     * This fixture is package-visible so that SelectPicPopupWindowTest can pass the same standard.
     */
    static StandListInfo standard101() {
        StandListInfo info = new StandListInfo();
        info.setBzID("101");
        info.setBzName("核电厂安全设计规定");
        info.setBzNumber("GB/T 101-2020");
        info.setBzOwner("国家核安全局");
        info.setBzPrice("30");
        info.setBzIntro("规定核电厂安全设计的基本要求。");
        info.setBzIcon("upload/101.png");
        return info;
    }

    private void network(int type, String name, boolean connected) {
        // connected sets both the detailed state and the state to CONNECTED, and otherwise both to
        // DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so the name is written into the field by reflection.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
    }

    /**
     * The user logs in and mobile data is always connected. Only WiFi varies, and the screen gets
     * one standard at position 0.
     */
    private StandPaySucceedActivity open(boolean onWiFi) throws Exception {
        login("13800000001", "123456");
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        network(ConnectivityManager.TYPE_WIFI, "WIFI", onWiFi);
        ArrayList<StandListInfo> infos = new ArrayList<>();
        infos.add(standard101());
        return start(StandPaySucceedActivity.class, new Intent().putExtra("Info", infos).putExtra("Position", 0));
    }

    @Test
    public void readingOnWiFiCachesTheStandardItsChaptersAndTextsThenOpensTheChapters() throws Exception {
        StandPaySucceedActivity bought = open(true);
        // ids and texts are paired by index.
        int[] ids = {R.id.paysucceed_tv_top_zhangjie, R.id.paysucceed_tv_top_bzName, R.id.paysucceed_tv_price, R.id.paysucceed_detail_intro};
        String[] texts = {"核电厂安全设计规定", "国家核安全局", "30", "规定核电厂安全设计的基本要求。"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) bought.findViewById(ids[i])).getText().toString());
        }
        click(bought, R.id.paysucceed_btn_freeRead);
        // The chapter screen gets the single StandListInfo, not the list.
        assertEquals("101", ((StandListInfo) waitStarted(ChapterNavigationActivity.class).getSerializableExtra("Info")).getBzID());
        final DbManager db = x.getDb(app.getDaoConfig());
        // User 13800000001 is stored with id "1". The four chapter rows already exist when the
        // chapter screen starts, so this count needs no wait.
        assertEquals(4, db.selector(ZjInfo.class).where("bzId", "=", "101").and("userId", "=", "1").count());
        // The three text rows are written later, so the count is polled.
        waitFor(() -> {
            try {
                return db.selector(ContentInfo.class).where("userId", "=", "1").count() == 3;
            } catch (Exception e) {
                // Any failing query counts as not finished yet, and the wait tries again.
                return false;
            }
        });

        click(bought, R.id.paysucceed_btn_loading);
        waitStarted(ChapterNavigationActivity.class);
        // The download button saves exactly one standard row for the user.
        assertEquals(1, db.selector(BzInfo.class).where("userId", "=", "1").count());
    }

    @Test
    public void offWiFiItAsksFirstAndSavesTheStandardForThisUser() throws Exception {
        StandPaySucceedActivity bought = open(false);
        click(bought, R.id.paysucceed_btn_loading);
        // Off WiFi, the download first asks whether to use mobile data.
        assertEquals("当前状态下没有接入wifi，确认使用流量浏览？", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the work queued by the confirmation run before the checks.
        settle();
        waitStarted(ChapterNavigationActivity.class);
        // findFirst is enough because this test saves only one standard row.
        BzInfo saved = x.getDb(app.getDaoConfig()).selector(BzInfo.class).findFirst();
        assertEquals("1", saved.getUserId());
        assertEquals("国家核安全局", saved.getBzOwenr());
    }

    @Test
    public void theVipLinkAndTheMenuOpenTheirScreens() throws Exception {
        StandPaySucceedActivity bought = open(true);
        click(bought, R.id.paysucceed_joinUs);
        waitStarted(VIPCenterActivity.class);
        click(bought, R.id.paysucceed_actionbar_menus);
        Intent menu = waitStarted(SelectPicPopupWindow.class);
        // The menu opens the popup in standard mode with the single standard as "info".
        assertEquals("bz", menu.getStringExtra("Type"));
        assertEquals("101", ((StandListInfo) menu.getSerializableExtra("info")).getBzID());
    }
}
