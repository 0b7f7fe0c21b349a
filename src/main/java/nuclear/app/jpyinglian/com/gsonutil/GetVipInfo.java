/*
 * Pairs two text values, an intro and a price, each stored and returned unchanged by its
 * accessors, with null for any unset one.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class GetVipInfo {
    private String vipIntroduct;
    private String vipPrice;

    public String getVipIntroduct() {
        return vipIntroduct;
    }

    public void setVipIntroduct(String vipIntroduct) {
        this.vipIntroduct = vipIntroduct;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }
}
