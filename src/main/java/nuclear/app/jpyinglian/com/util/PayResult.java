/*
 * Parses a raw Alipay result string of key={value} parts joined by semicolons, keeping
 * resultStatus and result and skipping memo.
 */
package nuclear.app.jpyinglian.com.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // The lazy .*? stops at the first } followed by ; or the end:
        // "resultStatus={1};memo={x};result={ok}" gives resultStatus "1" and result "ok"; a
        // missing key leaves its field null, and a repeated key keeps its last value.
        Matcher matcher = Pattern.compile("(resultStatus|memo|result)=\\{(.*?)\\}(?=;|$)").matcher(rawResult);
        while (matcher.find()) {
            if (matcher.group(1).equals("resultStatus")) {
                resultStatus = matcher.group(2);
            } else if (matcher.group(1).equals("result")) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
