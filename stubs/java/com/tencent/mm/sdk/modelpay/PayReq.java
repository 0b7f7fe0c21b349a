/* Stand-in for the WeChat SDK's payment request (billing and another app, not rebuilt). */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    /**
     * Keys here are bare field names, unlike the WeChat SDK, which prefixes each with
     * _wxapi_payreq_.
     */
    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("appId", appId);
        bundle.putString("partnerId", partnerId);
        bundle.putString("prepayId", prepayId);
        bundle.putString("packageValue", packageValue);
        bundle.putString("nonceStr", nonceStr);
        bundle.putString("timeStamp", timeStamp);
        bundle.putString("sign", sign);
    }
}
