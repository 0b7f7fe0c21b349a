/*
 * Bridges page JavaScript to native screens: a page calls openDoc with a standard id, and the code
 * fetches that standard's details over HTTP, wraps them in a one-item StandListInfo list and opens
 * an activity with it. A VIP goes straight to StandPaySucceedActivity; anyone else goes through a
 * second request that checks the purchase and picks StandPaySucceedActivity or DetailActivity.
 * Both requests are asynchronous, so openDoc returns before any screen opens, and failures are
 * only logged.
 */
package nuclear.app.jpyinglian.com.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.ArrayList;

import nuclear.app.jpyinglian.com.activity.DetailActivity;
import nuclear.app.jpyinglian.com.activity.StandPaySucceedActivity;
import nuclear.app.jpyinglian.com.gsonutil.IsBuyJson;
import nuclear.app.jpyinglian.com.gsonutil.StandListInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用于实现JS里面的原生intent 和 H5实现 JS调用原生intent
 */
public class WebAppInterface {
    /**
     * Token and cookie are copied once in the constructor; mHttpRequest3 reads the preferences
     * again, so a later login reaches the purchase check but not these fields.
     */
    private String Token;
    private String cookie;
    /**
     * Also copied once; only the exact text "1" counts as VIP, and the empty default sends openDoc
     * through the purchase check.
     */
    private String isVip;
    private String categoryid;
    private String Url3 = "http://203.0.113.1/api/user/isbuy.action";

    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * Written only by the purchase-check callback after its reply arrives; it stays unchanged on
     * the VIP path and on errors.
     */
    public boolean isBuy = false;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
        // getString falls back to empty text, so a missing key leaves Token, cookie and isVip
        // empty rather than null.
        sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Token = sharedPreferences.getString("userToken", "");
        cookie = sharedPreferences.getString("userCookie", "");
        isVip = sharedPreferences.getString("isvip", "");
    }

    @JavascriptInterface
    public void openDoc(int bzid) {
        mHttpRqusetForJsIntent(bzid);
    }
    private void mHttpRqusetForJsIntent(int bzid) {
        String Url = "http://203.0.113.1/api/user/getBZInfoById.action";
        RequestParams requestParams = new RequestParams(Url);
        requestParams.addBodyParameter("bzid", bzid + "");

        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.v("JS跳转获取标准信息结果:", result);
                try {
                    // Expects an object whose result member holds bzName, bzNumber, bzPrice,
                    // bzIcon, bzIntro and bzOwner; any missing key throws JSONException, which is
                    // caught below, so no screen opens.
                    JSONObject mjso = new JSONObject(result);
                    mjso.getJSONObject("result");

                    StandListInfo mInfo = new StandListInfo();
                    mInfo.setBzName(mjso.getJSONObject("result").getString("bzName"));
                    mInfo.setBzNumber(mjso.getJSONObject("result").getString("bzNumber"));
                    mInfo.setBzPrice(mjso.getJSONObject("result").getString("bzPrice"));
                    mInfo.setBzIcon(mjso.getJSONObject("result").getString("bzIcon"));
                    mInfo.setBzIntro(mjso.getJSONObject("result").getString("bzIntro"));
                    mInfo.setBzOwner(mjso.getJSONObject("result").getString("bzOwner"));
                    // The id comes from the argument rather than the reply, so 42 becomes "42";
                    // bzAddTime and categoryId stay null.
                    mInfo.setBzID(bzid + "");

                    ArrayList<StandListInfo> infoList = new ArrayList<StandListInfo>();
                    infoList.add(mInfo);
                    //获取成功后，需要判断他是否成了Vip成员，如果是Vip成员将获得整本标准的Intent
                    if (isVip.equals("1")) {
                        Intent intent = new Intent(mContext, StandPaySucceedActivity.class);
                        // An ArrayList extra is stored as a Serializable, which is why
                        // StandListInfo implements it; Position 0 selects the only entry.
                        intent.putExtra("Info", infoList);
                        intent.putExtra("Position", 0);
                        mContext.startActivity(intent);
                    } else {
                        mHttpRequest3(infoList, 0, bzid);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("JS跳转获取标准信息error", String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 查询是否已经购买标准
     */
    private void mHttpRequest3(final ArrayList<StandListInfo> infoList, final int Position, int bzid) {
        RequestParams requestParams = new RequestParams(Url3);
        // The token goes in the body and the stored cookie in a header, both read fresh from
        // preferences at call time.
        requestParams.addBodyParameter("token", sharedPreferences.getString("userToken", ""));
        requestParams.addBodyParameter("bzid", bzid + "");
        requestParams.addHeader("cookie", sharedPreferences.getString("userCookie", ""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("该标准是否购买结果", result);
                Gson gson = new Gson();
                IsBuyJson isBuyInfo = gson.fromJson(result, IsBuyJson.class);
                // The paid view opens only when code is 1 and msg equals this exact text; code 1
                // with any other msg, or code 0, opens DetailActivity. The single & evaluates both
                // sides, so getMsg runs even when code is not 1.
                if (isBuyInfo.getCode() == 1 & isBuyInfo.getMsg().equals("该标准已被购买")) {
                    isBuy = true;
                    Intent intent = new Intent(mContext, StandPaySucceedActivity.class);
                    intent.putExtra("Info", infoList);
                    intent.putExtra("Position", Position);
                    mContext.startActivity(intent);
                } else {
                    isBuy = false;
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("Info", infoList);
                    intent.putExtra("Position", Position);
                    mContext.startActivity(intent);
                }
                Log.v("IsBuyInfo", isBuyInfo.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged; no screen opens and isBuy keeps its last value.
                Log.v("error", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
