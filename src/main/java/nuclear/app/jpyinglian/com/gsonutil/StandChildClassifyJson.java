/*
 * Read-only holder of an int code and a categoryList of StandChildClassify_CategoryList, which
 * adds nothing to the id, parent id and name it inherits.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class StandChildClassifyJson {
    private int code;
    private ArrayList<StandChildClassify_CategoryList> categoryList;

    public int getCode() {
        return code;
    }

    public ArrayList<StandChildClassify_CategoryList> getCategoryList() {
        return categoryList;
    }
}
