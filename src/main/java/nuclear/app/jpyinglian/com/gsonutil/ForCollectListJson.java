/*
 * Read-only holder of a msg string and a result list of StandListInfo; no code in this class
 * writes either field.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class ForCollectListJson {
    private String msg;
    private ArrayList<StandListInfo> result;

    public String getMsg() {
        return msg;
    }

    public ArrayList<StandListInfo> getResult() {
        return result;
    }
}
