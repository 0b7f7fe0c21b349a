/*
 * Stand-in for the WeChat SDK (billing and another app, not rebuilt). The WeChat app counts as
 * installed only when the package manager knows its package (a test installs it); a request is
 * handed to that app in an intent, and the intent that the app sends back (extras "_wx_command",
 * "_wx_errcode", "_wx_errstr") becomes the response.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putInt("_wx_command", req.getType());
                bundle.putString("_wx_appid", registeredAppId);
                bundle.putString("_wx_caller", context.getPackageName());
                context.startActivity(new Intent(Intent.ACTION_VIEW).setPackage(WX_PACKAGE).putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wx_command")) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra("_wx_command", 0));
                resp.errCode = intent.getIntExtra("_wx_errcode", -1);
                resp.errStr = intent.getStringExtra("_wx_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
