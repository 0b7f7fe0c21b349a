/*
 * Exposes the app's custom permission name as a string constant.
 */
package nuclear.app.jpyinglian.com;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "nuclear.app.jpyinglian.com.permission.JPUSH_MESSAGE";
    }
}
