// Stand-in for the SMSSDK SMS-code SDK, which can't be had here.
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
