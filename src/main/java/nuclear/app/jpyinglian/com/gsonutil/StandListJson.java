/*
 * Read-only holder of a bzList of StandListInfo and a code that, unlike every other class here
 * with a code field, is a String rather than an int.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class StandListJson {
    private String code;
    private ArrayList<StandListInfo> bzList;

    public String getCode() {
        return code;
    }

    public ArrayList<StandListInfo> getBzList() {
        return bzList;
    }
}
