/*
 * Holds one search hit for a standard as ten String fields with pass-through accessors: the same
 * nine as StandListInfo plus bzisBuy. Unlike StandListInfo it does not implement Serializable, so
 * a list of these cannot go into an Intent as a Serializable extra the way WebAppInterface passes
 * StandListInfo; moving data across means copying the shared fields by hand.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class StandSearchInfo {
    private String bzID;
    private String bzName;
    private String bzPrice;
    private String bzIcon;
    private String bzIntro;
    private String bzOwner;
    private String bzNumber;
    private String bzisBuy;
    private String bzAddTime;
    private String categoryId;

    public String getBzID() {
        return bzID;
    }

    public void setBzID(String bzID) {
        this.bzID = bzID;
    }

    public String getBzName() {
        return bzName;
    }

    public void setBzName(String bzName) {
        this.bzName = bzName;
    }

    public String getBzPrice() {
        return bzPrice;
    }

    public void setBzPrice(String bzPrice) {
        this.bzPrice = bzPrice;
    }

    public String getBzIcon() {
        return bzIcon;
    }

    public void setBzIcon(String bzIcon) {
        this.bzIcon = bzIcon;
    }

    public String getBzIntro() {
        return bzIntro;
    }

    public void setBzIntro(String bzIntro) {
        this.bzIntro = bzIntro;
    }

    public String getBzOwner() {
        return bzOwner;
    }

    public void setBzOwner(String bzOwner) {
        this.bzOwner = bzOwner;
    }

    public String getBzNumber() {
        return bzNumber;
    }

    public void setBzNumber(String bzNumber) {
        this.bzNumber = bzNumber;
    }

    public String getBzAddTime() {
        return bzAddTime;
    }

    public void setBzAddTime(String bzAddTime) {
        this.bzAddTime = bzAddTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * bzisBuy is the stored text as given, not a boolean; callers compare strings, and null means
     * it was never set.
     */
    public String getBzisBuy() {
        return bzisBuy;
    }

    public void setBzisBuy(String bzisBuy) {
        this.bzisBuy = bzisBuy;
    }
}
