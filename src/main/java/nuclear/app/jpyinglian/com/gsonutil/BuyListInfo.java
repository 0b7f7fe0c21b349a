/*
 * Holds one purchase record as ten String fields, each with a plain getter and setter that store
 * and return the value unchanged. There is no validation, conversion or shared state, so a field
 * never set reads as null and the calls can come in any order.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class BuyListInfo {
    private String buyviptime;
    private String buyprice;
    private String buyowner;
    private String buyname;
    private String buytime;
    private String buyimage;
    private String buytypeid;
    private String buyid;
    private String id;
    private String buysn;

    public String getBuysn() {
        return buysn;
    }

    public void setBuysn(String buysn) {
        this.buysn = buysn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }

    public String getBuytypeid() {
        return buytypeid;
    }

    public void setBuytypeid(String buytypeid) {
        this.buytypeid = buytypeid;
    }

    public String getBuyimage() {
        return buyimage;
    }

    public void setBuyimage(String buyimage) {
        this.buyimage = buyimage;
    }

    /**
     * Times are strings as well, so ordering or comparing them needs parsing by the caller.
     */
    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getBuyname() {
        return buyname;
    }

    public void setBuyname(String buyname) {
        this.buyname = buyname;
    }

    public String getBuyowner() {
        return buyowner;
    }

    public void setBuyowner(String buyowner) {
        this.buyowner = buyowner;
    }

    /**
     * The price comes back as the stored text; nothing here parses it, so a caller doing
     * arithmetic must convert it and handle malformed text itself.
     */
    public String getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    public String getBuyviptime() {
        return buyviptime;
    }

    public void setBuyviptime(String buyviptime) {
        this.buyviptime = buyviptime;
    }

}
