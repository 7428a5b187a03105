/*
 * Runs one HTTP POST per postRequest call on a new background thread, parses the reply with
 * JsonUtil and delivers the Result to the listener on the main thread. Callers set up the task
 * with the chained put methods and setOnRequestListener before calling postRequest. The request
 * type chooses HttpRequest's encrypted sender or its plain POST.
 */
package com.gartetix.video_.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.JsonUtil;

import java.util.TreeMap;

public class HttpTask {

    public enum RequestType {
        ENCRYPT, NO_ENCRYPT
    }

    private Context mContext;
    private String urlName;
    private TreeMap<String, String> params;
    private RequestType requestType;
    private OnRequestListener onRequestListener;
    /**
     * volatile so that a cancel from any thread is seen by the main-thread check just before
     * delivery.
     */
    private volatile boolean isCancel = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HttpTask(Context context) {
        this.mContext = context;
    }

    public HttpTask putUrlName(String urlName) {
        this.urlName = urlName;
        return this;
    }

    public HttpTask putParams(TreeMap<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpTask putRequestType(RequestType requestType) {
        this.requestType = requestType;
        return this;
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.onRequestListener = onRequestListener;
    }

    public void cancelRequest() {
        // Only the callback is suppressed; the network call and the parsing still run to the end.
        isCancel = true;
    }

    public void postRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Missing parameters are sent as an empty map rather than null.
                TreeMap<String, String> treeMap = params;
                if (treeMap == null) {
                    treeMap = new TreeMap<String, String>();
                }
                String text;
                // Any type other than ENCRYPT, including an unset null, goes out as a plain POST.
                if (requestType == RequestType.ENCRYPT) {
                    text = HttpRequest.sendRequestEncrypt(mContext, urlName, treeMap);
                } else {
                    text = HttpRequest.submitPostData(urlName, treeMap);
                }
                final Result result = JsonUtil.getSimple(text);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread just before delivery, so a cancel that comes
                        // after the response but before this runnable runs still drops the result.
                        if (!isCancel && onRequestListener != null) {
                            onRequestListener.onComplete(result);
                        }
                    }
                });
            }
        }).start();
    }
}
