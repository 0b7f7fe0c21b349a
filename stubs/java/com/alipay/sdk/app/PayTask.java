/*
 * Stand-in for Alipay's PayTask (a billing service, not rebuilt). pay() answers unpaid; only a
 * test's own call to setPaidForTest makes it answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Ignores showLoading and opens no payment screen, unlike Alipay's SDK.
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={unpaid};result={}";
    }
}
