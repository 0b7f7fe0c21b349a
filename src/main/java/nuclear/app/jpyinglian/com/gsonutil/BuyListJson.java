/*
 * Gson target for a purchase-list reply: a message and a list of BuyListInfo entries.
 */
package nuclear.app.jpyinglian.com.gsonutil;

import java.util.ArrayList;

public class BuyListJson {
    private String msg;
    private ArrayList<BuyListInfo> buyList;

    public String getMsg() {
        return msg;
    }

    public ArrayList<BuyListInfo> getBuyList() {
        return buyList;
    }
}
