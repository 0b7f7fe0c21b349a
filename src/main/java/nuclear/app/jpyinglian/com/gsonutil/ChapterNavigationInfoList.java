/*
 * Carries one navigation entry as nine String fields whose accessors copy values in and out
 * unchanged; unset fields stay null and no field depends on another. It stores both a zj-prefixed
 * id and a bzId, each as text that the class never checks.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class ChapterNavigationInfoList {
    private String zjName;
    private String zjId;
    private String zjPid;
    private String zjIcon;
    private String zjIntro;
    private String zjOwner;
    private String bzId;
    private String zjAddTime;
    private String hasnext;

    public String getZjId() {
        return zjId;
    }

    public void setZjId(String zjId) {
        this.zjId = zjId;
    }

    public String getZjName() {
        return zjName;
    }

    public void setZjName(String zjName) {
        this.zjName = zjName;
    }

    public String getZjPid() {
        return zjPid;
    }

    public void setZjPid(String zjPid) {
        this.zjPid = zjPid;
    }

    public String getZjIcon() {
        return zjIcon;
    }

    public void setZjIcon(String zjIcon) {
        this.zjIcon = zjIcon;
    }

    public String getZjIntro() {
        return zjIntro;
    }

    public void setZjIntro(String zjIntro) {
        this.zjIntro = zjIntro;
    }

    public String getZjOwner() {
        return zjOwner;
    }

    public void setZjOwner(String zjOwner) {
        this.zjOwner = zjOwner;
    }

    public String getBzId() {
        return bzId;
    }

    public void setBzId(String bzId) {
        this.bzId = bzId;
    }

    public String getZjAddTime() {
        return zjAddTime;
    }

    public void setZjAddTime(String zjAddTime) {
        this.zjAddTime = zjAddTime;
    }

    /**
     * hasnext is returned as stored text, not a boolean, so callers compare it as a string and a
     * null means it was never set.
     */
    public String getHasnext() {
        return hasnext;
    }

    public void setHasnext(String hasnext) {
        this.hasnext = hasnext;
    }
}
