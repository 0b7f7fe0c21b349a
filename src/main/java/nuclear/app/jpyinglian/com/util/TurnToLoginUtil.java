/*
 * Exposes one public instance method, TurnToLogin, whose body is empty, so a call has no effect.
 */
package nuclear.app.jpyinglian.com.util;

public class TurnToLoginUtil {

    public void TurnToLogin(){
    }
}
