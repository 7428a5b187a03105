/*
 * Declares three setup hooks, for views, data and listeners, without fixing the order they are
 * called in.
 */
package com.gartetix.video_.interface_pg;

public interface InitInterface {
    void initViews();

    void initData();

    void setListener();
}
