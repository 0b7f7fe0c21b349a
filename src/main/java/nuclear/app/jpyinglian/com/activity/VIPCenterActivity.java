/*
 * Shows the member centre: the user's nickname, account, VIP state and expiry date from the
 * "userInfo" preferences, and the VIP price fetched from the server. A Handler on the main thread
 * does two jobs. Message 0x111, sent from every onResume, re-reads preferences and updates the VIP
 * display. SDK_PAY_FLAG carries a payment result from a background thread and, on status "9000",
 * records VIP status locally and closes the screen. Non-members who are logged in go to
 * PayTypeDialogActivity with the fetched price; those without a token are offered the login
 * screen.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.GetVipInfoJson;
import nuclear.app.jpyinglian.com.gsonutil.PayInfoJson;
import nuclear.app.jpyinglian.com.util.PayResult;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VIPCenterActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_vip_nickName)
    private TextView vip_nickName;
    @ViewInject(R.id.tv_vip_zhanghao)
    private TextView tv_vip_zhanghao;
    @ViewInject(R.id.tv_vip_time)
    private TextView tv_vip_time;
    @ViewInject(R.id.vip_time)
    private TextView vip_time;
    @ViewInject(R.id.btn_becomeVip)
    private Button btn_becomeVip;
    @ViewInject(R.id.tv_vip_amount)
    private TextView tv_vip_amount;
    /**
     * Reassigned both in onCreate and in the 0x111 refresh; the payment handler and click listener
     * read through it.
     */
    SharedPreferences mSharedPreferences;
    private String nikeName;
    private String account;
    /**
     * Both hold raw preference strings: isVip is "1" for a member. vipendTime is a millisecond
     * timestamp, which must parse as a long whenever isVip is "1".
     */
    private String isVip;
    private String vipendTime;

    SharedPreferences.Editor mEditor;

    /**
     * Filled by the success callback of mHttpRequestForPay and read by Pay, so the order request
     * must complete before Pay is called.
     */
    private String GetpayInfo;


    private String GetInfoUrl = "http://203.0.113.10/api/user/getVipInfo.action";
    private String Url = "http://203.0.113.10/api/user/buythings.action";
    /**
     * Stays null until mHttpRequestGetInfo succeeds; it is both displayed and forwarded as the
     * "price" extra and the goodprice parameter.
     */
    private String price;


    /**
     * Must differ from 0x111, because both message kinds share the one handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads preferences each time the screen returns to the foreground, so a purchase
        // completed in another activity shows up without recreating this one.
        mHandler.sendEmptyMessage(0x111);
    }

    /**
     * Created during construction on the UI thread, so its messages run on the main looper,
     * letting the payment thread's result touch views safely.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(VIPCenterActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success, "isvip" becomes "1" and "vipendTime" the current time in
                        // milliseconds. That stored value is the purchase moment; the one-year
                        // validity is added only when it is displayed.
                        mEditor = mSharedPreferences.edit();
                        mEditor = mEditor.putString("isvip","1");
                        Calendar calendar = Calendar.getInstance();
                        String currentTime = ""+calendar.getTimeInMillis();
                        mEditor = mEditor.putString("vipendTime",currentTime);
                        mEditor.commit();
                        VIPCenterActivity.this.finish();

                        // 支付成功，变成VIP
                    } else if (resultStatus.equals("8000")) {
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(VIPCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(VIPCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                break;
            }
                // Same display logic as the VIP branch of onCreate. It only ever switches the
                // screen into the member state and never resets it for a non-member.
                case 0x111:
                    mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    nikeName = mSharedPreferences.getString("nickname", "");
                    vip_nickName.setText(nikeName);
                    tv_vip_zhanghao.setText(mSharedPreferences.getString("account", ""));
                    isVip = mSharedPreferences.getString("isvip", "");
                    vipendTime = mSharedPreferences.getString("vipendTime", "");
                    if (isVip.equals("1")) {
                        btn_becomeVip.setText("您已经开通会员特权");
                        btn_becomeVip.setClickable(false);
                        btn_becomeVip.setBackgroundColor(Color.GRAY);
                        vip_time.setText("有  效  期");
                        Calendar calendar = Calendar.getInstance();
                        // Example: a stored value of the purchase instant gives a calendar one
                        // year later. The code shows it as yyyy-MM-dd, so a purchase on day D of a
                        // month shows day D of that month next year.
                        Date date =   new Date(Long.parseLong(vipendTime));
                        calendar.setTime(date);
                        calendar.add(Calendar.YEAR, 1);
                        date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String sd = sdf.format(date);
                        tv_vip_time.setText(sd);
                    }
                break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcenter);
        x.view().inject(this);
        ImageView back = (ImageView) findViewById(R.id.actionbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.titleText);
        title.setText("会员中心");

        //获取价格
        mHttpRequestGetInfo();

        mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        nikeName = mSharedPreferences.getString("nickname", "");
        vip_nickName.setText(nikeName);
        tv_vip_zhanghao.setText(mSharedPreferences.getString("account", ""));
        isVip = mSharedPreferences.getString("isvip", "");
        vipendTime = mSharedPreferences.getString("vipendTime", "");
        if (isVip.equals("1")) {
            btn_becomeVip.setText("您已经开通会员特权");
            btn_becomeVip.setClickable(false);
            btn_becomeVip.setBackgroundColor(Color.GRAY);
            vip_time.setText("有  效  期");
            Calendar calendar = Calendar.getInstance();
            Date date =   new Date(Long.parseLong(vipendTime));
            calendar.setTime(date);
            calendar.add(Calendar.YEAR, 1);
            date = calendar.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String sd = sdf.format(date);
            tv_vip_time.setText(sd);
        } else {
            // The listener is attached only when the user was not a member at creation, so a
            // member's button has no purchase action.
            btn_becomeVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored token counts as not logged in; the dialog offers to open
                    // LoginActivity instead of starting payment.
                    if (mSharedPreferences.getString("userToken", "").equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VIPCenterActivity.this);
                        builder.setMessage("您还没有登录，请先登录");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(VIPCenterActivity.this, LoginActivity.class));
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                } else {
                    Intent intent = new Intent(VIPCenterActivity.this, PayTypeDialogActivity.class);
                    // Passes whatever price holds at click time; if the info request has not yet
                    // succeeded, this extra is null.
                    intent.putExtra("price",price);
                    intent.putExtra("BuyWhat","vip");
                    startActivity(intent);
                }
            }
        });
    }

    }

    private void mHttpRequestGetInfo() {
        RequestParams requestParams = new RequestParams(GetInfoUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("VIP信息获取结果", result);
                Gson gson = new Gson();
                GetVipInfoJson vipjson = gson
                        .fromJson(result, GetVipInfoJson.class);
                // The price is read from the nested user info of the response and shown as
                // returned, without formatting.
                price = vipjson.getUserInfo().getVipPrice();
                tv_vip_amount.setText(price);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Copies GetpayInfo into a final local so the runnable sees a fixed value. It then runs the
     * blocking Alipay PayTask call on a new thread, since it must not run on the main thread.
     */
    private void Pay() {
        final String payInfo = GetpayInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造APAPAY任务对象
                PayTask alipay = new PayTask(VIPCenterActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The raw result string is handed back through mHandler so the SDK_PAY_FLAG branch
                // can parse it on the UI thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 获取交易订单码
     */
    private void mHttpRequestForPay() {
        // The current time in milliseconds is sent as goodbuytime. The order is for a one-year VIP
        // at the fetched price, authenticated by the stored token.
        Calendar calendar = Calendar.getInstance();
        String currentTime = ""+calendar.getTimeInMillis();
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("token",mSharedPreferences.getString("userToken",""));
        requestParams.addBodyParameter("goodname","购买会员");
        requestParams.addBodyParameter("goodprice",price);
        requestParams.addBodyParameter("goodbuytime",currentTime);
        requestParams.addBodyParameter("goodtypeid","vip");
        requestParams.addBodyParameter("vip_time","一年");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("获取购买条码结果：",result);
                Gson gson = new Gson();
                PayInfoJson payInfo = gson.fromJson(result,PayInfoJson.class);
                // Only the pay_info string is kept; it becomes the order string that Pay passes to
                // the Alipay SDK.
                GetpayInfo = payInfo.getPay_info();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
