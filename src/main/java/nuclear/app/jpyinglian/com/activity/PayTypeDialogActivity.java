/*
 * Presents a payment-method dialog for buying either a listed item ("bz") or a membership ("vip"),
 * and carries the chosen payment through Alipay or WeChat. On creation it reads the purchase kind
 * from the launching Intent and at once posts an order request; the order string in the reply is
 * kept in GetpayInfo for a later Alipay payment. The two radio buttons and their surrounding
 * layouts keep mPayFlag in step with the user's pick. Confirm then either runs the Alipay PayTask
 * on a worker thread, whose result returns through mHandler, or posts a separate WeChat order
 * request whose reply fills a PayReq sent to the WeChat app.
 */
package nuclear.app.jpyinglian.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import nuclear.app.jpyinglian.com.R;
import nuclear.app.jpyinglian.com.gsonutil.PayInfoJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;
import nuclear.app.jpyinglian.com.util.PayResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements OnClickListener so that one onClick switch handles the back icon, both payment rows
 * and the confirm button.
 */
public class PayTypeDialogActivity extends Activity implements View.OnClickListener {


    /**
     * Message code the Alipay worker thread uses to post its result to mHandler; handleMessage
     * ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Order string from the request started in onCreate. It stays null until that response
     * arrives, and Pay() refuses to start while it is null or empty.
     */
    private String GetpayInfo;
    @ViewInject(R.id.pay_type_confirmbtn)
    private TextView pay_type_confirmbtn;
    @ViewInject(R.id.alipay_btn)
    private RadioButton alipaybtn;

    @ViewInject(R.id.wxpay_btn)
    private RadioButton wxpay_btn;

    @ViewInject(R.id.payDialogAct_back)
    private ImageView payDialogAct_back;
    /**
     * Url serves both Alipay order requests (item and membership); WXUrl serves both WeChat order
     * requests.
     */
    private String Url = "http://203.0.113.10/api/user/buythings.action";
    private String WXUrl = "http://203.0.113.10/api/user/wxPaygetInfo.action";


    /**
     * Holds "bz" or "vip" from the "BuyWhat" extra and picks which request methods run. With any
     * other value no order is fetched, WeChat confirm does nothing, and Alipay confirm shows the
     * server-error toast because GetpayInfo stays null.
     */
    private String buywhat;
    private String price;

    /**
     * 0 means no method picked yet, which makes confirm show the "choose a method" toast; the
     * radio listeners and row clicks set it to Flag_AliPAY or Flag_WXPAY.
     */
    private int mPayFlag = 0;

    private static final int Flag_AliPAY = 1;
    private static final int Flag_WXPAY = 2;

    @ViewInject(R.id.Ali_PayBtn_layout)
    private PercentRelativeLayout Ali_PayBtn_layout;

    @ViewInject(R.id.WX_PayBtn_layout)
    private PercentRelativeLayout WX_PayBtn_layout;

    /**
     * info is the single item whose fields go into the order requests. Infos and position are only
     * forwarded to StandPaySucceedActivity after a successful Alipay payment.
     */
    ArrayList<StandListInfo> Infos;
    int position;
    StandListInfo info;
    SharedPreferences mSharedPreferences;
    SharedPreferences bSharedPreferences;

    /**
     * WeChat API handle, created on the first WeChat reply and reused by later ones.
     */
    IWXAPI msgApi = null;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type_dialog);
        x.view().inject(this);
        Intent intent = getIntent();
        buywhat = intent.getStringExtra("BuyWhat");
        mSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The "bz" branch needs the "info" extra, because mHttpRequestForPay reads its fields
        // straight away.
        if (buywhat.equals("bz")) {
            info = (StandListInfo) intent.getSerializableExtra("info");
            Infos = (ArrayList<StandListInfo>) intent
                    .getSerializableExtra("Info");
            position = intent.getIntExtra("Position", 0);
            // The order is fetched at creation so it is usually ready by the time the user
            // confirms; if confirm comes first, Pay() shows the error toast instead.
            mHttpRequestForPay();
        } else if (buywhat.equals("vip")) {
            price = intent.getStringExtra("price");
            mVipHttpRequestForPay();
        }
        // Keeps the two buttons mutually exclusive. Unchecking one re-checks the other, so once
        // either is picked one stays selected. Trace: tapping WeChat checks wxpay_btn; its
        // listener unchecks alipaybtn, whose else branch calls wxpay_btn.setChecked(true). That
        // button is already checked, so no further event fires. mPayFlag changes only in the
        // isChecked branch, so it follows whichever button ends up checked.
        alipaybtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wxpay_btn.setChecked(false);
                    mPayFlag = Flag_AliPAY;
                    Log.v("执行11111", "okokokokok");
                } else {
                    wxpay_btn.setChecked(true);
                    Log.v("执行22222", "okokokokok");
                }
            }
        });
        wxpay_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipaybtn.setChecked(false);
                    mPayFlag = Flag_WXPAY;
                    Log.v("执行33333", "okokokokok");
                } else {
                    alipaybtn.setChecked(true);
                    Log.v("执行444444", "okokokokok");
                }

            }
        });
        pay_type_confirmbtn.setOnClickListener(this);
        Ali_PayBtn_layout.setOnClickListener(this);
        WX_PayBtn_layout.setOnClickListener(this);
        payDialogAct_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payDialogAct_back:
                finish();
                break;
            // Sets the flag directly, then updates both buttons. The setChecked calls fire the
            // listeners above, which settle on the same flag value.
            case R.id.Ali_PayBtn_layout:
                mPayFlag = Flag_AliPAY;
                wxpay_btn.setChecked(false);
                alipaybtn.setChecked(true);
                break;
            case R.id.WX_PayBtn_layout:
                mPayFlag = Flag_WXPAY;
                Log.v("mPayFlagzhelizheli", "" + mPayFlag);
                wxpay_btn.setChecked(true);
                alipaybtn.setChecked(false);
                break;
            case R.id.pay_type_confirmbtn:
                Log.v("mPayFlag", "" + mPayFlag);
                Log.v("Flag_WXPAY", "" + (mPayFlag == Flag_WXPAY));
                // Alipay uses the order string fetched in onCreate. WeChat instead makes its own
                // request now, choosing the item or the membership call by buywhat.
                if (mPayFlag == Flag_AliPAY) {
                    Pay();
                } else if (mPayFlag == Flag_WXPAY) {
                    Log.v("执行？？", "okkokokokko");
                    if (buywhat.equals("bz")) {
                        Log.v("执行？？", "okkokokokko??????");
                        mWXPayHttpRequest();
                    } else if (buywhat.equals("vip")) {
                        mWXPayVipHttpRequest();
                    }
                } else {
                    Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_LONG).show();
                }
                break;


            default:
                break;
        }
    }

    /**
     * Posts the item's details, the user token from "userInfo", a timestamp and the device IP to
     * WXUrl. The reply must hold a "payInfo" object whose appid, partnerid, prepayid, nonceStr,
     * timeStamp and sign fill a PayReq with package "Sign=WXPay". A missing key throws
     * JSONException, which is only printed, so nothing is sent and the dialog stays open.
     */
    private void mWXPayHttpRequest() {
        // Milliseconds since the epoch, sent as a decimal string.
        String currentTime = Calendar.getInstance().getTimeInMillis() + "";
        RequestParams requestParams = new RequestParams(WXUrl);
        requestParams.addBodyParameter("token", getSharedPreferences("userInfo", MODE_PRIVATE).getString("userToken", ""));
        requestParams.addBodyParameter("goodid", info.getBzID());
        requestParams.addBodyParameter("goodname", info.getBzName());
        requestParams.addBodyParameter("goodprice", info.getBzPrice());
        requestParams.addBodyParameter("goodowner", info.getBzOwner());
        requestParams.addBodyParameter("goodicon", info.getBzIcon());
        requestParams.addBodyParameter("goodbuytime", currentTime);
        requestParams.addBodyParameter("goodtypeid", "bz");
        requestParams.addBodyParameter("goods_sn", info.getBzNumber());
        requestParams.addBodyParameter("goodesc", "123");
        requestParams.addBodyParameter("appIp", getIp());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("微信支付请求结果：", result);
                try {
                    JSONObject wxpayInfo = new JSONObject(result);
                    Log.v("here1?", "okokoko");
                    Log.v("here2?", "okokoko");
                    if (msgApi == null) {
                        Log.v("here3?", "okokoko");
                        msgApi = WXAPIFactory.createWXAPI(PayTypeDialogActivity.this, null);
                    }
                    // Without the WeChat app only an alert appears and the activity stays open, so
                    // the user can still switch to Alipay.
                    if (!msgApi.isWXAppInstalled()) {
                        new AlertDialog.Builder(PayTypeDialogActivity.this).setTitle("提示!").setMessage("未安装微信客户端，请下载最新版微信再来选择微信支付").show();
                    } else {
                        // Registers with the appid from the server reply, the same value that goes
                        // into request.appId below.
                        msgApi.registerApp(wxpayInfo.getJSONObject("payInfo").getString("appid"));
                        // The item's fields and PayKind "BZ" go into "WXPayInfo" with commit(),
                        // which writes synchronously, so they are stored before control passes to
                        // the WeChat app.
                        bSharedPreferences = getSharedPreferences("WXPayInfo", MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = bSharedPreferences.edit();
                        mEditor.putString("BzID", info.getBzID());
                        mEditor.putString("BzIntro", info.getBzIntro());
                        mEditor.putString("BzPrice", info.getBzPrice());
                        mEditor.putString("BzOwner", info.getBzOwner());
                        mEditor.putString("BzName", info.getBzName());
                        mEditor.putString("BzAddTime", info.getBzAddTime());
                        mEditor.putString("BzIcon", info.getBzIcon());
                        mEditor.putString("BzNumber", info.getBzNumber());
                        mEditor.putString("CategoryId", info.getCategoryId());
                        mEditor.putString("PayKind", "BZ");
                        mEditor.commit();
                        PayReq request = new PayReq();
                        request.appId = wxpayInfo.getJSONObject("payInfo").getString("appid");
                        request.partnerId = wxpayInfo.getJSONObject("payInfo").getString("partnerid");
                        request.prepayId = wxpayInfo.getJSONObject("payInfo").getString("prepayid");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = wxpayInfo.getJSONObject("payInfo").getString("nonceStr");
                        request.timeStamp = wxpayInfo.getJSONObject("payInfo").getString("timeStamp");
                        request.sign = wxpayInfo.getJSONObject("payInfo").getString("sign");
                        msgApi.sendReq(request);
                        // Closes the dialog right after handing off; this class does not handle
                        // the WeChat outcome.
                        PayTypeDialogActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Shows the exception message; String.valueOf keeps a null message from throwing and
            // shows "null" instead.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayTypeDialogActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
                Log.v("errorCode", ex.toString());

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
     * Same WeChat flow for a membership. It sends a fixed name, the Intent's price, goodtypeid
     * "vip" and the term "一年", but no item fields.
     */
    private void mWXPayVipHttpRequest() {
        String currentTime = Calendar.getInstance().getTimeInMillis() + "";
        RequestParams requestParams = new RequestParams(WXUrl);
        requestParams.addBodyParameter("token", getSharedPreferences("userInfo", MODE_PRIVATE).getString("userToken", ""));
        requestParams.addBodyParameter("goodname", "购买会员");
        requestParams.addBodyParameter("goodprice", price);
        requestParams.addBodyParameter("goodbuytime", currentTime);
        requestParams.addBodyParameter("goodtypeid", "vip");
        requestParams.addBodyParameter("vip_time", "一年");
        requestParams.addBodyParameter("goodesc", "123");
        requestParams.addBodyParameter("appIp", getIp());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("微信支付请求结果：", result);
                try {
                    JSONObject wxpayInfo = new JSONObject(result);
                    if (msgApi == null) {
                        msgApi = WXAPIFactory.createWXAPI(PayTypeDialogActivity.this, null);
                    }
                    if (!msgApi.isWXAppInstalled()) {
                        new AlertDialog.Builder(PayTypeDialogActivity.this).setTitle("提示!").setMessage("未安装微信客户端，请下载最新版微信再来选择微信支付").show();
                    } else {
                        // Only PayKind is written. Bz keys left by an earlier item purchase stay
                        // in the file, because the editor neither clears nor removes them.
                        bSharedPreferences = getSharedPreferences("WXPayInfo", MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = bSharedPreferences.edit();
                        mEditor.putString("PayKind", "VIP");
                        mEditor.commit();
                        msgApi.registerApp(wxpayInfo.getJSONObject("payInfo").getString("appid"));
                        Log.v("appId", wxpayInfo.getJSONObject("payInfo").getString("appid"));
                        Log.v("partnerId", wxpayInfo.getJSONObject("payInfo").getString("partnerid"));
                        Log.v("prepayId", wxpayInfo.getJSONObject("payInfo").getString("prepayid"));
                        Log.v("packageValue", "Sign=WXPay");
                        Log.v("nonceStr", wxpayInfo.getJSONObject("payInfo").getString("nonceStr"));
                        Log.v("timeStamp", wxpayInfo.getJSONObject("payInfo").getString("timeStamp"));
                        Log.v("sign", wxpayInfo.getJSONObject("payInfo").getString("sign"));
                        PayReq request = new PayReq();
                        request.appId = wxpayInfo.getJSONObject("payInfo").getString("appid");
                        request.partnerId = wxpayInfo.getJSONObject("payInfo").getString("partnerid");
                        request.prepayId = wxpayInfo.getJSONObject("payInfo").getString("prepayid");
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = wxpayInfo.getJSONObject("payInfo").getString("nonceStr");
                        request.timeStamp = wxpayInfo.getJSONObject("payInfo").getString("timeStamp");
                        request.sign = wxpayInfo.getJSONObject("payInfo").getString("sign");
                        msgApi.sendReq(request);
                        PayTypeDialogActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayTypeDialogActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
                Log.v("errorCode", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private String getIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        Log.v("ip", ip);
        return ip;
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Builds a random string of the given length. Each character is a letter or a digit with equal
     * odds, and each letter is upper or lower case with equal odds. 65 and 97 are ASCII 'A' and
     * 'a', so adding 0 to 25 picks a letter. A length of 0 or less returns "".
     */
    public static String getCharAndNumr(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // 输出字母还是数字
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            // 字符串
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 取得大写字母还是小写字母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. handleMessage therefore runs where toasts and startActivity are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult parses the raw string Alipay returned; only its resultStatus
                    // decides which branch runs.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus.equals("9000")) {

                        Toast.makeText(PayTypeDialogActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Opens the success screen with the list and position from the Intent. For
                        // a "vip" purchase those were never read, so null and 0 are passed. This
                        // activity is not finished here.
                        Intent intent2 = new Intent(PayTypeDialogActivity.this, StandPaySucceedActivity.class);
                        intent2.putExtra("Info", Infos);
                        intent2.putExtra("Position", position);
                        startActivity(intent2);

                    } else if (resultStatus.equals("8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中,支付结果以服务器异步通知为准
                        Toast.makeText(PayTypeDialogActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败
                        Toast.makeText(PayTypeDialogActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();


                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops with a toast if the order string has not arrived or is empty. It then copies the
     * string into a final local so the runnable can capture it.
     */
    private void Pay() {

        // 订单
        if (GetpayInfo == null || GetpayInfo.length() == 0) {

            Toast.makeText(this, "服务器获取支付信息异常", Toast.LENGTH_LONG).show();
            return;
        }
        final String payInfo = GetpayInfo;
        // PayTask.pay blocks until the user leaves the Alipay screens, so it must run off the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayTypeDialogActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // Returns the raw result string to the main thread with what set to SDK_PAY_FLAG,
                // the only code mHandler acts on.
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
     * 支付请求
     */
    private void mHttpRequestForPay() {

        // Posts the item's fields, token and timestamp to Url. On success Gson maps the reply into
        // PayInfoJson and its pay_info becomes GetpayInfo. Gson leaves an absent field null, so a
        // reply without pay_info makes Pay() show its error toast.
        String currentTime = Calendar.getInstance().getTimeInMillis() + "";
        SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);

        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("token", mSharedPreferences.getString("userToken", ""));
        requestParams.addBodyParameter("goodid", info.getBzID());
        requestParams.addBodyParameter("goodname", info.getBzName());
        requestParams.addBodyParameter("goodprice", info.getBzPrice());
        requestParams.addBodyParameter("goodowner", info.getBzOwner());
        requestParams.addBodyParameter("goodicon", info.getBzIcon());
        requestParams.addBodyParameter("goodbuytime", currentTime);
        requestParams.addBodyParameter("goods_sn", info.getBzNumber());
        requestParams.addBodyParameter("goodtypeid", "bz");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("获取购买条码结果：", result);
                Gson gson = new Gson();
                PayInfoJson payInfo = gson.fromJson(result, PayInfoJson.class);
                GetpayInfo = payInfo.getPay_info();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(PayTypeDialogActivity.this, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();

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
     * Membership variant: a fixed name, the Intent's price, "vip" and the term, with no item
     * fields. It reads the mSharedPreferences field, which onCreate sets before calling it. Its
     * error callback is empty, so a failed request shows nothing until Alipay confirm hits the
     * null GetpayInfo check.
     */
    private void mVipHttpRequestForPay() {

        String currentTime = Calendar.getInstance().getTimeInMillis() + "";

        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("token", mSharedPreferences.getString("userToken", ""));
        requestParams.addBodyParameter("goodname", "购买会员");
        requestParams.addBodyParameter("goodprice", price);
        requestParams.addBodyParameter("goodbuytime", currentTime);
        requestParams.addBodyParameter("goodtypeid", "vip");
        requestParams.addBodyParameter("vip_time", "一年");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("获取购买条码结果：", result);
                Gson gson = new Gson();
                PayInfoJson payInfo = gson.fromJson(result, PayInfoJson.class);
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
