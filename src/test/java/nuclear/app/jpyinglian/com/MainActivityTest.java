/*
 * Opens the main screen, waits until its category list gets an adapter from the server's answer,
 * then checks there are three rows and reads the name in the second one.
 */
package nuclear.app.jpyinglian.com;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startListsTheTopCategoriesOfTheData() throws Exception {
        final MainActivity main = start(MainActivity.class, null);
        final ListView list = (ListView) main.findViewById(R.id.main_category_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the text comes from the adapter's
        // data.
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.StandClassify_Text);
        assertEquals("电力标准", name.getText().toString());
    }
}
