/*
 * Holds the reading text as one result string, read through a single getter.
 */
package nuclear.app.jpyinglian.com.gsonutil;

public class ReadingContentJson {
    private String result;

    public String getResult() {
        return result;
    }
}
