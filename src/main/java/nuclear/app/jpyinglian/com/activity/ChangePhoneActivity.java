/*
 * Screen for changing the account's phone number. It shows the stored number, sends an SMS code
 * with country code 86 to a well-formed new number, and runs the confirm button in two passes. The
 * first pass submits the typed code. The SMS callback then records success or the error detail and
 * calls onClick again on the UI thread. The second pass checks the code, number format, password
 * and token, then posts the change.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.LoginJson;
import nuclear.app.jpyinglian.com.gsonutil.identifyingCodeErrorJson;
import nuclear.app.jpyinglian.com.util.TimeCountUtil;
import nuclear.app.jpyinglian.com.util.isRightNo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePhoneActivity extends Activity implements View.OnClickListener {

    /**
     * Endpoint receiving token, password and userphone as POST body fields.
     */
    private String Url = "http://203.0.113.10/api/user/changePhone.action";


    @ViewInject(R.id.et_oldPhone)
    private TextView et_oldPhone;
    @ViewInject(R.id.et_NewPhone)
    private EditText et_NewPhone;
    @ViewInject(R.id.et_confirmCode)
    private EditText et_confirmCode;
    @ViewInject(R.id.et_NewPhone_Pwd)
    private EditText et_NewPhone_Pwd;
    @ViewInject(R.id.btn_confirmNewPhone)
    private TextView btn_confirmNewPhone;
    @ViewInject(R.id.btn_getNewPhone_identifyingCode)
    private TextView btn_getNewPhone_identifyingCode;
    private String identifyingCode;
    private String identifyingCodeError;
    private String passWord;
    private String phoneNum;
    /**
     * Set true only by a successful code-submission event; each first pass resets it, so an
     * earlier success cannot carry over to a new attempt.
     */
    private boolean CODERIGHT;

    /**
     * Marks which pass of the confirm branch runs. False submits the code; true means the SMS
     * callback has answered. The second pass clears it so the next press submits again.
     */
    private boolean IsChecked = false;
    /**
     * Kept in a field so onDestroy unregisters the same handler instance.
     */
    private EventHandler eh;

    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor mEditor;
    private String cookie;
    private String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        x.view().inject(this);
        // The handler is registered before the click listeners are set, so every SMS result the
        // buttons trigger reaches it.
        initSMS();
        //从本地获取旧手机号
        mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An absent token falls back to an empty string, which later sends the confirm path to the
        // login prompt.
        et_oldPhone.setText(mSharedPreferences.getString("account", ""));
        Token = mSharedPreferences.getString("userToken", "");
        cookie = mSharedPreferences.getString("userCookie", "");
        btn_getNewPhone_identifyingCode.setOnClickListener(this);
        btn_confirmNewPhone.setOnClickListener(this);

        InitActionBar();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getNewPhone_identifyingCode:
                // Only a number accepted by isPhoneNo gets an SMS; it is also kept in phoneNum.
                if (isRightNo.isPhoneNo(et_NewPhone.getText().toString())) {
                    phoneNum = et_NewPhone.getText().toString();
                    SMSSDK.getVerificationCode("86", phoneNum);
                    // Counts 60000 ms in 1000 ms ticks, i.e. 60 ticks, on the request button.
                    TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, btn_getNewPhone_identifyingCode);
                    timeCountUtil.start();
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "您输入的手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_confirmNewPhone:
                phoneNum = et_NewPhone.getText().toString();
                passWord = et_NewPhone_Pwd.getText().toString();
                identifyingCode = et_confirmCode.getText().toString();
                // First pass: submission is asynchronous, so the branch stops here and waits for
                // eh to call back.
                if (!IsChecked) {
                    CODERIGHT = false;
                    identifyingCodeError = "";
                    SMSSDK.submitVerificationCode("86", phoneNum, identifyingCode);
                    break;
                }
                IsChecked = false;
                // Needs a verified code, a well-formed new number and a password equal to the
                // stored preference value; otherwise the toast shows identifyingCodeError, the SMS
                // error detail when submission failed.
                if (CODERIGHT && isRightNo.isPhoneNo(et_NewPhone.getText().toString()) && passWord.equals(mSharedPreferences.getString("", ""))) {
                    // Rejects an empty password even when it matched the stored value.
                    if (!(isRightNo.isPhoneNo(et_NewPhone.getText().toString())) || passWord.equals("")) {
                        Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    } else {
                        // An empty token opens a dialog whose positive button leads to
                        // LoginActivity; only a non-empty token reaches the request.
                        if (Token.equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("您还没有登录，请先登录");
                            builder.setTitle("");
                            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
                                }
                            });
                            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            mHttpRequest();
                        }
                    }
                } else {
                    Toast.makeText(this, identifyingCodeError, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void initSMS() {
        SMSSDK.initSDK(this,"","");
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    switch (event) {
                        //提交验证码成功
                        case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
                            CODERIGHT = true;
                            break;
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    Gson gson = new Gson();
                    String errorString = ((Throwable) data).getMessage();
                    Log.v("", errorString);
                    identifyingCodeErrorJson info = gson.fromJson("" + errorString, identifyingCodeErrorJson.class);
                    identifyingCodeError = info.getDetail();

                }
                // After a code submission, success or failure, the UI thread sets IsChecked and
                // calls onClick again, which runs the second pass.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IsChecked = true;
                            onClick(btn_confirmNewPhone);
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler so SMS results stop reaching this finished activity.
        SMSSDK.unregisterEventHandler(eh);
    }

    /**
     * Reads the password and number from the fields again rather than from passWord and phoneNum.
     */
    private void mHttpRequest() {
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("token", Token);
        requestParams.addBodyParameter("password", et_NewPhone_Pwd.getText().toString());
        requestParams.addBodyParameter("userphone", et_NewPhone.getText().toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("修改手机号结果", result);
                Gson gson = new Gson();
                LoginJson info = gson.fromJson(result, LoginJson.class);
                Toast.makeText(ChangePhoneActivity.this, info.getMsg(), Toast.LENGTH_LONG).show();
                if (info.getCode() == 0) {
                    startActivity(new Intent(ChangePhoneActivity.this, LoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into "null" instead of failing in makeText.
                Toast.makeText(ChangePhoneActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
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
