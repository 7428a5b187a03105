/*
 * Stand-in for SMSSDK's EventHandler (see SMSSDK.java): the callback that SMSSDK hands each result to.
 */
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
