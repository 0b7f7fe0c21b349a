/*
 * Shows the system settings screen, whose four rows let the user change password, change phone,
 * clear cached data or log out. All rows share one click handler that dispatches on the clicked
 * view's id. Clearing the cache deletes the current user's rows from several local tables, drops
 * the push table and empties the image cache. Logging out posts the stored token and cookie to the
 * server, then wipes the "userInfo" preferences. The server's reply is handled later and opens the
 * login screen on success.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.android.percent.support.PercentRelativeLayout;

import nuclear.app.jpyinglian.com.App;
import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.db.BzInfo;
import nuclear.app.jpyinglian.com.db.ContentInfo;
import nuclear.app.jpyinglian.com.db.PushInfo2;
import nuclear.app.jpyinglian.com.db.UserIdInfo;
import nuclear.app.jpyinglian.com.db.ZjInfo;
import nuclear.app.jpyinglian.com.gsonutil.ForgetPwdJson;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemSettingActivity extends AppCompatActivity implements View.OnClickListener{
    @ViewInject(R.id.layout_changePwd)
    public PercentRelativeLayout layout_changePwd;
    @ViewInject(R.id.layout_changePhone)
    public PercentRelativeLayout layout_changePhone;
    @ViewInject(R.id.layout_clearCache)
    public PercentRelativeLayout layout_clearCache;
    @ViewInject(R.id.layout_logout)
    public PercentRelativeLayout layout_logout;

    /**
     * Opened in onCreate on the "userInfo" preferences file; supplies userId here and the token
     * and cookie in mHttpoRequest.
     */
    SharedPreferences mSharedPreferences;
    private String Url = "http://203.0.113.10/api/user/logout.action";
    /**
     * Read once in onCreate, so the cache-clearing deletes use the user that was stored when the
     * screen opened, not any later change.
     */
    private String userId;
    DbManager db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syatem_setting);
        mSharedPreferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        userId = mSharedPreferences.getString("userid","");
        // Injection must come before the setOnClickListener calls, because the @ViewInject fields
        // stay null until it runs.
        x.view().inject(this);
        layout_changePwd.setOnClickListener(this);
        layout_changePhone.setOnClickListener(this);
        layout_clearCache.setOnClickListener(this);
        layout_logout.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.titleText);
        title.setText("系统设置");
    }

    @Override
    public void onClick(View v) {
        // Each of the four rows registers this activity as its listener, so the row's view id
        // alone picks the action.
        switch (v.getId())
        {
            case R.id.layout_changePwd:
                startActivity(new Intent(SystemSettingActivity.this,ChangePwdActivity.class));
                break;
            case R.id.layout_changePhone:
                startActivity(new Intent(SystemSettingActivity.this,ChangePhoneActivity.class));
                break;
            case R.id.layout_clearCache:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("你确定要清空所有的缓存数据吗");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The database comes from the App's shared DaoConfig, so it is the same
                        // store that the user and content tables were written to elsewhere.
                        db =  x.getDb(((App)getApplicationContext()).getDaoConfig());
                        try {
                            // These four deletes remove only rows whose userId column matches the
                            // current user, leaving other users' data in place.
                            db.delete(UserIdInfo.class, WhereBuilder.b("userId", "=", userId));
                            db.delete(BzInfo.class, WhereBuilder.b("userId", "=", userId));
                            db.delete(ZjInfo.class, WhereBuilder.b("userId", "=", userId));
                            db.delete(ContentInfo.class, WhereBuilder.b("userId", "=", userId));
                            // Unlike the deletes above, this drops the whole PushInfo2 table,
                            // removing push records for every user.
                            db.dropTable(PushInfo2.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        //清除图片缓存
                        x.image().clearCacheFiles();
                        Toast.makeText(SystemSettingActivity.this, "缓存清除成功", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            case R.id.layout_logout:
                // 先用当前令牌发起退出请求，再清除本地登录信息
                mHttpoRequest();
                // mHttpoRequest reads the token and cookie while building the request, before this
                // clear runs. The reply is handled asynchronously, so it arrives after the
                // preferences are already empty.
                SharedPreferences mSharedPreferences2 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mSharedPreferences2.edit();
                mEditor.clear();
                mEditor.commit();
                // Cached images are removed too, so images loaded for the logged-out user are not
                // reused.
                x.image().clearCacheFiles();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the logout request as a POST, with the token in the body and the stored cookie as a
     * header. The reply is parsed with the same ForgetPwdJson shape used elsewhere for code/msg
     * responses.
     */
    private void mHttpoRequest()
    {
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("token",mSharedPreferences.getString("userToken",""));
        requestParams.addHeader("cookie",mSharedPreferences.getString("userCookie",""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("退出登录结果",result);
                Gson gson = new Gson();
                ForgetPwdJson info = gson.fromJson(result,ForgetPwdJson.class);
                // Only code 0 with the exact success message leads to the login screen. Any other
                // combination just shows the server's message.
                if(info.getCode()==0)
                {
                    if(info.getMsg().equals("安全退出！"))
                    {
                        Toast.makeText(SystemSettingActivity.this,""+info.getMsg(),Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SystemSettingActivity.this,LoginActivity.class));
                    }
                    else
                    {
                        Toast.makeText(SystemSettingActivity.this,""+info.getMsg(),Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SystemSettingActivity.this,""+info.getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a missing exception message into the text "null" rather
                // than failing inside Toast.
                Toast.makeText(SystemSettingActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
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
