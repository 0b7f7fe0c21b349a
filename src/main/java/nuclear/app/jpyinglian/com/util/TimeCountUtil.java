/*
 * A CountDownTimer bound to one TextView: each tick shows the whole seconds left and keeps the
 * view unclickable, and the finish restores the retry text and clickability.
 */
package nuclear.app.jpyinglian.com.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时：按钮上显示剩余秒数，结束前不能再点
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView btn;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickability is switched off only here, on a tick, not when the timer is built.
        btn.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
    }
}
