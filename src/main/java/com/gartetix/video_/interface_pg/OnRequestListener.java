/*
 * Single-method callback that hands one Result object to its implementer.
 */
package com.gartetix.video_.interface_pg;

import com.gartetix.video_.model.Result;

public interface OnRequestListener {
    void onComplete(Result result);
}
