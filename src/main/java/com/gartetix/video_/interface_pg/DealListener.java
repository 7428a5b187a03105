/*
 * Callback with two onComplete overloads: one receives a Result, the other receives nothing.
 */
package com.gartetix.video_.interface_pg;

import com.gartetix.video_.model.Result;

public interface DealListener {
    void onComplete(Result result);

    void onComplete();
}
