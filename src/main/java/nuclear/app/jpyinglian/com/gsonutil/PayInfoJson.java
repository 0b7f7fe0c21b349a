/*
 * Holds one pay_info string; the getter keeps the field's underscore in its name.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class PayInfoJson {
    private String pay_info;

    public String getPay_info() {
        return pay_info;
    }
}
