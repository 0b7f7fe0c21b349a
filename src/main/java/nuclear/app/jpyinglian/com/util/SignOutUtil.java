/*
 * Signs out by clearing every key in the private userInfo preferences, written synchronously
 * through commit.
 */
package nuclear.app.jpyinglian.com.util;

import android.content.Context;

public class SignOutUtil {

    public void SingnOut(Context context){
        context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
    }

}
