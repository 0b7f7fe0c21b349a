/*
 * Keeps one collected entry as six String fields with pass-through getters and setters, and unset
 * fields read as null. It implements Serializable, so an instance can travel in an Intent extra or
 * Bundle; every field is a String, which is itself Serializable, so nothing more is needed for
 * that.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.io.Serializable;

public class CollectZjInfo implements Serializable {
    private String zjAddTime;
    private String zjSn;
    private String zjId;
    private String zjName;
    private String zjIcon;
    private String zjOwner;


    public String getZjAddTime() {
        return zjAddTime;
    }

    public void setZjAddTime(String zjAddTime) {
        this.zjAddTime = zjAddTime;
    }

    public String getZjSn() {
        return zjSn;
    }

    public void setZjSn(String zjSn) {
        this.zjSn = zjSn;
    }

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

    public String getZjIcon() {
        return zjIcon;
    }

    public void setZjIcon(String zjIcon) {
        this.zjIcon = zjIcon;
    }

    public String getZjOwner() {
        return zjOwner;
    }

    public void setZjOwner(String zjOwner) {
        this.zjOwner = zjOwner;
    }
}
