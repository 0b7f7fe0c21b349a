/*
 * Read-only login answer: an int code and msg, plus token, user id, account, nickname, VIP flag,
 * VIP end time and company id, all read back through getters.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class LoginJson {
    /**
     * code is the only numeric field; every other field, the VIP flag and end time included, is a
     * String, so callers compare or parse it as text.
     */
    private int code;
    private String msg;
    private String token;
    private String userid;
    private String account;
    private String nickname;
    private String isvip;
    private String vipendTime;
    private String companyid;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getVipendTime() {
        return vipendTime;
    }

    public String getCompanyid() {
        return companyid;
    }
}
