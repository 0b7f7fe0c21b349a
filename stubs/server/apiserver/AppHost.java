/*
 * The app's start in its host: Robolectric launches the real MainActivity with the stub API server
 * (ApiServer) running, and this prints what the first screen shows. Run it with
 * mvn test -Dtest=AppHost (add -Dapi.data=FILE for another data file).
 */
package apiserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import nuclear.app.jpyinglian.com.MainActivity;
import nuclear.app.jpyinglian.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            ListView list = (ListView) activity.findViewById(R.id.main_category_list);
            for (long deadline = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < deadline; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            StringBuilder screen = new StringBuilder("== " + ((TextView) activity.findViewById(R.id.titleText)).getText() + " ==\n");
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.StandClassify_Text);
                screen.append("  ").append(name.getText()).append('\n');
            }
            RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                screen.append(i == 0 ? "[" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
            }
            System.out.println(screen.append("]"));
        } finally {
            api.stop();
        }
    }
}
