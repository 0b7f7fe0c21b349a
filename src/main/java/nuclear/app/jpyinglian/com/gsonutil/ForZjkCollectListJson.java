/*
 * Read-only holder of an int code and a result list of CollectZjInfo; nothing in this class writes
 * either field.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class ForZjkCollectListJson {
    private int code;
    private ArrayList<CollectZjInfo> result;

    public int getCode() {
        return code;
    }

    public ArrayList<CollectZjInfo> getResult() {
        return result;
    }
}
