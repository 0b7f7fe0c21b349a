/*
 * Wraps a single GetVipInfo under the field userInfo, exposed through one getter.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class GetVipInfoJson {
    private GetVipInfo userInfo;

    public GetVipInfo getUserInfo() {
        return userInfo;
    }
}
