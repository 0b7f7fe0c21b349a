/*
 * Posts the entered account and password to the login endpoint. On a success code it stores the
 * token, the session cookie and the user profile in the "userInfo" preferences, then closes. Other
 * screens read these preferences: an empty userToken counts as logged out, the token and cookie go
 * with favourite requests, and userid selects locally saved chapter content. On any other code, or
 * on a network error, a toast is shown and the form stays open for another try.
 */
package nuclear.app.jpyinglian.com.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.net.HttpCookie;
import java.net.URI;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.bean.MyApiConfig;
import nuclear.app.jpyinglian.com.gsonutil.LoginJson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends AppCompatActivity {
    @ViewInject(R.id.et_login_account)
    private EditText et_login_account;
    @ViewInject(R.id.et_login_pwd)
    private EditText et_login_pwd;
    @ViewInject(R.id.btn_login)
    private TextView btn_login;

    private String Url = MyApiConfig.BASE_URL + "/user/login.action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        x.view().inject(this);
        ((TextView) findViewById(R.id.titleText)).setText("登录");
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks both fields for empty without trimming, so input of spaces is sent as is.
                if (et_login_account.getText().toString().equals("") || et_login_pwd.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "账号和密码不能为空", Toast.LENGTH_LONG).show();
                } else {
                    mHttpRequest();
                }
            }
        });
    }

    private void mHttpRequest() {
        // Captured as final so the anonymous callback can store it after the response arrives.
        final String passWord = et_login_pwd.getText().toString();
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("account", et_login_account.getText().toString());
        requestParams.addBodyParameter("password", passWord);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("登录结果", result);
                LoginJson info = new Gson().fromJson(result, LoginJson.class);
                // The server's message is shown whatever the code, so failed logins also show
                // their reason.
                Toast.makeText(LoginActivity.this, info.getMsg(), Toast.LENGTH_LONG).show();
                if (info.getCode() == 0) {
                    String cookie = "";
                    // Reads the cookies xUtils stored for the login URL. Each pass overwrites the
                    // string, so only the last cookie's name=value is kept, and with no cookies it
                    // stays "".
                    for (HttpCookie httpCookie : DbCookieStore.INSTANCE.get(URI.create(Url))) {
                        cookie = httpCookie.getName() + "=" + httpCookie.getValue();
                    }
                    // commit writes synchronously, so the values are in place before finish
                    // returns the user to the calling screen.
                    SharedPreferences.Editor mEditor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                    mEditor.putString("userToken", info.getToken());
                    mEditor.putString("userCookie", cookie);
                    mEditor.putString("userid", info.getUserid());
                    // The same user id is stored under two keys, "userid" and "userIdForReading".
                    mEditor.putString("userIdForReading", info.getUserid());
                    mEditor.putString("account", info.getAccount());
                    mEditor.putString("nickname", info.getNickname());
                    mEditor.putString("isvip", info.getIsvip());
                    mEditor.putString("vipendTime", info.getVipendTime());
                    mEditor.putString("companyid", info.getCompanyid());
                    mEditor.putString("", passWord);
                    mEditor.commit();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Toast.makeText(LoginActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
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
