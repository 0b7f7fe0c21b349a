/*
 * Accepts strings of ten or more characters except one fixed value, so a nine-character string
 * fails.
 */
package nuclear.app.jpyinglian.com.util;

public class isRightNo {
    public static boolean isPhoneNo(String No)
    {
            if ((No.length()<10)||(No.equals("1111111111"))) {

                return false;
            }
        return true;
    }
}
