package nuclear.app.jpyinglian.com.util;

import android.content.Context;

public class SignOutUtil {

    public void SingnOut(Context context){
    }

}
