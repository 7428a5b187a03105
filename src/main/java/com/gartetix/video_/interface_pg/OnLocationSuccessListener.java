/*
 * Callback that receives a BDLocation object from the com.baidu.location library.
 */
package com.gartetix.video_.interface_pg;

import com.baidu.location.BDLocation;

/**
 * 进行定位操作成功的回调
 */
public interface OnLocationSuccessListener {
    public void onLocationSuccess(BDLocation location);
}
