/*
 * Holds the server base URL that the fragment's endpoint strings are prefixed with.
 */
package nuclear.app.jpyinglian.com.bean;

public class MyApiConfig {
	
	public static final String BASE_URL = "http://203.0.113.10/api";

}
