/*
 * Holds one detail string, read through its only getter; nothing in the class sets it.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class identifyingCodeErrorJson {
    private String detail;

    public String getDetail() {
        return detail;
    }
}
