/*
 * Builds a one-item standard list for standard 102, which the pay tests reuse, and checks that the
 * detail screen shows its five fields, that buy opens the pay chooser with bz, the item and its
 * position, and that join-VIP opens the VIP center.
 */
package nuclear.app.jpyinglian.com.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.AppTestBase;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.junit.Test;

public class DetailActivityTest extends AppTestBase {

    /**
     * Package-private so other tests here reuse the same standard; each call builds a new list.
     */
    static ArrayList<StandListInfo> standard102() {
        StandListInfo info = new StandListInfo();
        info.setBzID("102");
        info.setBzName("核电厂质量保证安全规定");
        info.setBzNumber("GB/T 102-2019");
        info.setBzOwner("国家核安全局");
        info.setBzPrice("25");
        info.setBzIntro("规定核电厂质量保证的要求。");
        ArrayList<StandListInfo> infos = new ArrayList<>();
        infos.add(info);
        return infos;
    }

    @Test
    public void showsTheStandardAndBuyOpensThePayDialog() throws Exception {
        DetailActivity detail = start(DetailActivity.class, new Intent().putExtra("Info", standard102()).putExtra("Position", 0));
        int[] ids = {R.id.detail_tv_name, R.id.detail_tv_number, R.id.detail_tv_owner, R.id.detail_tv_price, R.id.detail_tv_intro};
        String[] texts = {"核电厂质量保证安全规定", "GB/T 102-2019", "国家核安全局", "25", "规定核电厂质量保证的要求。"};
        // ids and texts are parallel arrays: the view ids[i] must show texts[i].
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
        click(detail, R.id.detail_btn_buy);
        Intent pay = waitStarted(PayTypeDialogActivity.class);
        assertEquals("bz", pay.getStringExtra("BuyWhat"));
        assertEquals("102", ((StandListInfo) pay.getSerializableExtra("info")).getBzID());
        // The extra must come back as 0; -1 is only the default used if it were missing.
        assertEquals(0, pay.getIntExtra("Position", -1));
        click(detail, R.id.detail_joinVip);
        waitStarted(VIPCenterActivity.class);
    }
}
