/*
 * Turns each broadcast carrying the JPush message-received action into a PushInfo2 row that holds
 * the message extra and the local time of arrival. The row is saved through xUtils into the
 * database that App's DaoConfig names, so the receiver depends on the application object being an
 * App.
 */
package nuclear.app.jpyinglian.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.db.PushInfo2;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 接收推送的自定义消息，存为 PushInfo2（消息和时间）
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is the receiver of equals, so an intent with a null action simply fails the
        // check; any other action is ignored.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            PushInfo2 info = new PushInfo2();
            info.setMsg(intent.getStringExtra("cn.jpush.android.MESSAGE"));
            // Minute precision in the default time zone: two messages within the same minute get
            // the same time text.
            info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            try {
                // The application context is cast to App to reach its DaoConfig; a DbException is
                // only printed and the broadcast ends without a saved row.
                x.getDb(((App) context.getApplicationContext()).getDaoConfig()).save(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
