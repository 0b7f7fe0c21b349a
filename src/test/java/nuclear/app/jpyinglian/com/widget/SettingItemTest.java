/*
 * Tests the setting rows on the main screen's "mine" tab. Each row takes its left and right text,
 * its icon and whether its splitter shows from its own attributes, and a tap opens its screen.
 */
package nuclear.app.jpyinglian.com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.activity.SystemSettingActivity;
import nuclear.app.jpyinglian.com.activity.VIPCenterActivity;

import org.junit.Test;

public class SettingItemTest extends AppTestBase {

    @Test
    public void theMainScreensRowsTakeTheirAttributesAndOpenTheirScreens() throws Exception {
        // The VIP row shows its label, "开通", an icon and a splitter.
        MainActivity main = tab(R.id.main_tab_mine);
        View vip = main.findViewById(R.id.main_vip);
        View setting = main.findViewById(R.id.main_setting);
        assertEquals("会员中心", ((TextView) vip.findViewById(R.id.left_text)).getText().toString());
        assertEquals("开通", ((TextView) vip.findViewById(R.id.right_text)).getText().toString());
        assertNotNull(((ImageView) vip.findViewById(R.id.left_image)).getDrawable());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.spliter).getVisibility());
        // The settings row hides its splitter completely (GONE).
        assertEquals(View.GONE, setting.findViewById(R.id.spliter).getVisibility());

        // A tap on the VIP row opens the VIP centre, and a tap on the settings row opens the
        // settings screen.
        vip.performClick();
        waitStarted(VIPCenterActivity.class);
        setting.performClick();
        waitStarted(SystemSettingActivity.class);
    }
}
