/*
 * Read-only pair of an int code and a msg string, with getters only.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class ForgetPwdJson {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
