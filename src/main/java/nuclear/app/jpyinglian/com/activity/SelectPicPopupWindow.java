/*
 * Popup activity that adds either a whole standard or one chapter to the user's favourites. The
 * caller sets Type to "bz" or "zj". The request sends Type as favtype and sends the stored token
 * and cookie. For "zj", favid is the "zjid" extra; for any other Type it is the standard's id.
 * After a successful response the server's message is toasted and the popup closes. After a
 * network error the message is toasted and the popup stays open.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收藏弹窗：收藏标准（Type "bz"）或章节（Type "zj"），或取消
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
    @ViewInject(R.id.popup_collect)
    private TextView popup_collect;
    @ViewInject(R.id.popup_cancel)
    private TextView popup_cancel;

    private String Url = MyApiConfig.BASE_URL + "/user/addFav.action";
    /**
     * Needed only when Type is not "zj", because the chapter branch never dereferences it.
     */
    StandListInfo info;
    /**
     * Must not be null: the favid choice calls equals on it.
     */
    String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_popup_window);
        x.view().inject(this);
        info = (StandListInfo) getIntent().getSerializableExtra("info");
        Type = getIntent().getStringExtra("Type");
        popup_collect.setOnClickListener(this);
        popup_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_collect:
                mHttpRequestForCollect();
                break;
            case R.id.popup_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void mHttpRequestForCollect() {
        SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        RequestParams requestParams = new RequestParams(Url);
        // When no one is logged in, empty strings are sent and the server decides the outcome.
        requestParams.addBodyParameter("token", mSharedPreferences.getString("userToken", ""));
        // Sends the name=value pair saved at login as the cookie header.
        requestParams.addHeader("cookie", mSharedPreferences.getString("userCookie", ""));
        requestParams.addBodyParameter("favtype", Type);
        requestParams.addBodyParameter("favid", Type.equals("zj") ? getIntent().getStringExtra("zjid") : info.getBzID());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("收藏结果", result);
                CollectResultJson collectResult = new Gson().fromJson(result, CollectResultJson.class);
                Toast.makeText(SelectPicPopupWindow.this, collectResult.getMsg(), Toast.LENGTH_LONG).show();
                // Closes after any successful HTTP response, whether or not the server accepted
                // the favourite.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The popup stays open, so the user can tap collect again or cancel.
                Toast.makeText(SelectPicPopupWindow.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
