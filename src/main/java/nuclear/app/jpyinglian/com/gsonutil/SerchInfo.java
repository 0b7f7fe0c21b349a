/*
 * Holds two text fields, sl_name and sc_id, whose accessors pass values through unchanged with no
 * other logic.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class SerchInfo {
    private String sl_name;
    private String sc_id;

    public String getSl_name() {
        return sl_name;
    }

    public void setSl_name(String sl_name) {
        this.sl_name = sl_name;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }
}
