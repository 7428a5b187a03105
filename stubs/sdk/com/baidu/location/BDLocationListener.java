/*
 * Stand-in for the Baidu location SDK (outside code that cannot be had here): the listener that
 * LocationClient hands each found position to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
