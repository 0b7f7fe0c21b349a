/*
 * Stand-in for the SMS sign-in service's EventHandler (a sign-in service, not rebuilt): the
 * callback that SMSSDK calls after an event.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
