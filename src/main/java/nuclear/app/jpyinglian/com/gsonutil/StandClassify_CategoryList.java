/*
 * One category as three strings: its own id, the parent id cyPid and the name cyName; the
 * child-category subclass reuses them unchanged.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class StandClassify_CategoryList {
    private String cyId;
    private String cyPid;
    private String cyName;

    public String getCyId() {
        return cyId;
    }

    public String getCyPid() {
        return cyPid;
    }

    public String getCyName() {
        return cyName;
    }
}
