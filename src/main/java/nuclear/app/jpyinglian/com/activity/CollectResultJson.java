package nuclear.app.jpyinglian.com.activity;

/**
 * Gson target that takes only the message from the server's reply to a favourite request.
 */
public class CollectResultJson {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
