/*
 * Read-only holder of an int code and a result list of ChapterNavigationInfoList; nothing in this
 * class sets either field.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class ChapterNavigationJson {
    private int code;
    private ArrayList<ChapterNavigationInfoList> result;

    public int getCode() {
        return code;
    }

    public ArrayList<ChapterNavigationInfoList> getResult() {
        return result;
    }
}
