/*
 * Stand-in for the SMS sign-in service (a sign-in service, not rebuilt). It sends no SMS: it makes
 * a code for the phone and writes it to the log (tag "SMSSDK"), and checks a submitted code
 * against it, telling the registered handlers from a worker thread, as the service answers.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final Map<String, String> codes = new HashMap<>();
    private static final List<EventHandler> handlers = new ArrayList<>();

    /**
     * Does nothing here and ignores both keys, unlike the real SDK, which sets itself up with
     * them.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", new Random().nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "code for +" + country + " " + phone + ": " + code);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        boolean right = code != null && code.equals(codes.get(country + phone));
        Object data = right ? null : new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}");
        List<EventHandler> told = new ArrayList<>(handlers);
        new Thread(() -> {
            for (EventHandler handler : told) {
                handler.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, right ? RESULT_COMPLETE : RESULT_ERROR, data);
            }
        }).start();
    }
}
