/*
 * Observer half of an observer pair: update receives a single int value.
 */
package com.gartetix.video_.interface_pg;

public interface Observer {
    public void update(int num1);
}
