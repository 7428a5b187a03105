/*
 * Uploads one picture's bytes off the main thread through HttpRequest.uploadSingleFile with no
 * extra form parameters. The reply is parsed with JsonUtil.getSimple, and the parsed Result is
 * passed to the listener on the UI thread.
 */
package com.gartetix.video_.http;

import android.os.AsyncTask;

import com.gartetix.video_.interface_pg.DealListener;
import com.gartetix.video_.util.JsonUtil;

public class UploadPicTask extends AsyncTask<Integer, Integer,
        com.gartetix.video_.model.Result> {
    private String strFloderName;
    private String strFileName;
    private byte[] bytePic;
    private DealListener dealSuccess;
    private String urlName;

    public UploadPicTask(String urlName,String strFloderName, String strFileName,byte[] bytePic,
                         DealListener dealSuccess) {
        this.urlName = urlName;
        this.strFloderName = strFloderName;
        this.strFileName = strFileName;
        this.bytePic = bytePic;
        this.dealSuccess = dealSuccess;
    }

    @Override
    protected com.gartetix.video_.model.Result doInBackground
            (Integer... integers) {
        // Passing null still sends the signature fields, since encryptForGuiWen creates the map
        // itself.
        String jsonData = HttpRequest.uploadSingleFile(urlName,null,
                bytePic,strFloderName,strFileName);
        return JsonUtil.getSimple(jsonData);

    }

    @Override
    protected void onPostExecute(com.gartetix.video_.model.Result s) {
        // When no listener is given, the parsed result is dropped.
        if (dealSuccess != null) {
            dealSuccess.onComplete(s);
        }
        super.onPostExecute(s);
    }
}
