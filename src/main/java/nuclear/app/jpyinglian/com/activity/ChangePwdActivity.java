/*
 * Screen for changing the account password. onCreate loads the cookie, stored password, user id
 * and token once from the userInfo preferences. The confirm button requires a user id and token,
 * an old password equal to the stored one, and a non-empty new password typed the same twice. Only
 * then is the change posted; a 0 reply code opens LoginActivity.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.LoginJson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePwdActivity extends AppCompatActivity {
    @ViewInject(R.id.et_oldPwd)
    private EditText et_oldPwd;
    @ViewInject(R.id.et_newPwd)
    private EditText et_newPwd;
    @ViewInject(R.id.et_confirmNewPwd)
    private EditText et_confirmNewPwd;
    @ViewInject(R.id.btn_confirmNewPwd)
    private TextView btn_confirmNewPwd;

    /**
     * Endpoint receiving newpassword, oldpassword, token and userid, plus the stored cookie
     * header.
     */
    private String Url = "http://203.0.113.10/api/user/changePwd.action";
    SharedPreferences.Editor mEditor;
    String cookie;
    String OldPwd;
    String userId;
    String Token;
    String NewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        x.view().inject(this);
        InitActionBar();

        // All values are read once at creation and fall back to empty strings, so preference
        // changes made later are not seen here.
        SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        cookie = mSharedPreferences.getString("userCookie", "");
        // The typed old password must equal this value, and this value is what gets sent as
        // oldpassword.
        OldPwd = mSharedPreferences.getString("", "");
        userId = mSharedPreferences.getString("userid", "");
        Token = mSharedPreferences.getString("userToken", "");

        btn_confirmNewPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the user id and token must be non-empty; otherwise a dialog offers to open
                // LoginActivity.
                if (!userId.equals("") && !Token.equals("")) {
                    // Checks run in order: old password match, new password non-empty,
                    // confirmation equal. The first failure shows its toast and sends nothing.
                    if (et_oldPwd.getText().toString().equals(OldPwd)) {
                        if (!et_newPwd.getText().toString().equals("")) {
                            if (et_newPwd.getText().toString().equals(et_confirmNewPwd.getText().toString())) {
                                mHttpRequest();
                            } else {
                                Toast.makeText(ChangePwdActivity.this, "两次输入的新密码不同", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ChangePwdActivity.this, "新密码不能为空", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ChangePwdActivity.this, "", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangePwdActivity.this);
                    builder.setMessage("您还没有登录，请先登录");
                    builder.setTitle("");
                    builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    private void InitActionBar() {
        ((TextView) findViewById(R.id.titleText)).setText("");
        ImageView back = ((ImageView) findViewById(R.id.actionbar_back));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the stored old password, not the field text; the click handler only calls this after
     * checking they are equal.
     */
    private void mHttpRequest() {
        Log.v("userid", userId);
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("newpassword", et_newPwd.getText().toString());
        requestParams.addBodyParameter("oldpassword", OldPwd);
        requestParams.addBodyParameter("token", Token);
        requestParams.addBodyParameter("userid", userId);
        // Passes the stored cookie string as the request's cookie header, even when it is empty.
        requestParams.addHeader("cookie", cookie);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("", result);
                Gson gson = new Gson();
                LoginJson changeInfo = gson.fromJson(result, LoginJson.class);
                // Code 0 shows the message and opens LoginActivity; any other code only shows the
                // server message.
                if (changeInfo.getCode() == 0) {
                    Toast.makeText(ChangePwdActivity.this, changeInfo.getMsg(), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(ChangePwdActivity.this, changeInfo.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf keeps a null exception message from failing the toast.
                Toast.makeText(ChangePwdActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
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
