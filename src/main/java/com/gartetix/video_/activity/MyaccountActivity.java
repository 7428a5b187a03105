/*
 * Lets the user view and edit their profile, and replace their avatar with a cropped image
 * uploaded to the server. On start it signs a request with an MD5 hash built from the stored token
 * id, token, a time and the user id, fetches the profile and fills the name, gender, age and
 * signature fields through saveinfo. Saving posts the same fields back. The avatar goes from a
 * gallery pick (request 6) to a square crop written to a fixed file (request 9), then to
 * CompressTask, which turns the result into bytes for uploadPic. The filePhoto, byteHeadPhoto and
 * listTask fields carry state between these steps.
 */
package com.gartetix.video_.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartetix.video_.R;
import com.gartetix.video_.base.BaseActivity;
import com.gartetix.video_.code.Md5Encode;
import com.gartetix.video_.dialog.CameraDialog;
import com.gartetix.video_.dialog.LoadingDialog;
import com.gartetix.video_.http.HttpRequest;
import com.gartetix.video_.http.HttpTask;
import com.gartetix.video_.http.UploadPicTask;
import com.gartetix.video_.interface_pg.DealListener;
import com.gartetix.video_.interface_pg.OnRequestListener;
import com.gartetix.video_.interface_pg.OnTakePicListener;
import com.gartetix.video_.model.Data;
import com.gartetix.video_.model.Result;
import com.gartetix.video_.util.CompressImage;
import com.gartetix.video_.util.GetImageIntentUriUtil;
import com.gartetix.video_.util.ImageCacheSavePathUtil;
import com.gartetix.video_.util.ImageUtil;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.TakePicAndCutUtil;
import com.gartetix.video_.util.ToastUtil;

import java.io.File;
import java.util.TreeMap;

public class MyaccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView myhead;
    private TextView numte;
    private EditText nameet;
    private EditText qmet;
    private EditText ageet;
    private PopupWindow popupWindow;
    private RelativeLayout xinbiere, touxiangre;
    private Button baocunbutton;
    private ImageView returnimag;
    private LoadingDialog loadingDialog;
    private OnTakePicListener onTakePicListener;
    private TakePicAndCutUtil takePicAndCutUtil;
    private CameraDialog cameraDialog;
    /**
     * JPEG bytes waiting to be uploaded as the avatar; uploadPic does nothing while this is null
     * or empty.
     */
    private byte[] byteHeadPhoto;
    private String strAvatar;
    /**
     * Holds at most one profile request; getuserinfo and updainfo each cancel the previous task
     * before storing a new one.
     */
    private HttpTask listTask;
    /**
     * Gender sent on save: the value from the server after saveinfo, or 1 or 2 once the user picks
     * from the gender popup.
     */
    private int nGender;
    private TextView textView;
    private DealListener dealUploadPicSuccess;
    String strImagePath;
    /**
     * First set to the picked gallery file, then replaced in startPhotoZoom by the crop output
     * file, which the request 9 branch reads.
     */
    private File filePhoto;
    private static final String IMG_HEAD_PHOTO_TMP = "img_head_photo.jpg";
    private String PhotoPath;
    /**
     * Crop aspect ratio passed to the crop intent; 3 by 3 gives a square crop.
     */
    private int nPreX = 3, nPreY = 3;
    private int tokenid;
    private String strHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutaccount);

        // initview already starts the profile request through getuserinfo. dealUploadPicSuccess
        // and PhotoPath are set later in this method, but they are only used after a user action.
        initview();
        initTakePic();
        inithead();
        PhotoPath = "" + ImageCacheSavePathUtil.getImageSavePath(this);

        int toid = ShareUtil.getSharedInt(R.string.tokenid);
        int uid = ShareUtil.getSharedInt(R.string.userid);
        long timelong = ShareUtil.getSharedlong(R.string.servetime);
        String token = ShareUtil.getSharedString(R.string.token);
        // Because token is a String, every + here joins text rather than adding numbers: token id
        // 5, token "ab", time 100 and user id 7 give "5ab1007" before hashing.
        String strHash = Md5Encode.generatePassword(toid + token + timelong + uid);
        ShareUtil.sharedPstring(R.string.hash, strHash);

        tokenid = ShareUtil.getSharedInt(R.string.tokenid);
        LogUtil.LogeString(tokenid + "...000.." + ShareUtil.getSharedString(R.string.account) + "...." + timelong + ".....uid///.." + uid);
    }

    public void initview() {
        myhead = (ImageView) findViewById(R.id.myheadimag);
        numte = (TextView) findViewById(R.id.sumqmte);
        nameet = (EditText) findViewById(R.id.nameet);
        ageet = (EditText) findViewById(R.id.ageet);
        qmet = (EditText) findViewById(R.id.qianmingget);
        returnimag = (ImageView) findViewById(R.id.returnimage);
        textView = (TextView) findViewById(R.id.xinbiete);
        xinbiere = (RelativeLayout) findViewById(R.id.xinbiere);
        touxiangre = (RelativeLayout) findViewById(R.id.touxingre);
        baocunbutton = (Button) findViewById(R.id.baocunbutton);
        xinbiere.setOnClickListener(this);
        touxiangre.setOnClickListener(this);
        baocunbutton.setOnClickListener(this);
        returnimag.setOnClickListener(this);
        myhead.setOnClickListener(this);
        qmet.addTextChangedListener(watcher);
        loadingDialog = new LoadingDialog(this);
        String headst = ShareUtil.getSharedString("myhead");
        // A saved path longer than 6 characters is taken to mean a local avatar file exists.
        // decodeFile returns null when the file cannot be decoded, which leaves the view without
        // an image.
        if (headst.length()>6) {
            File file = new File(headst);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            myhead.setImageBitmap(bitmap);
        }
        getuserinfo();

    }

    public void inithead() {
        dealUploadPicSuccess = new DealListener() {

            @Override
            public void onComplete(Result result) {
                loadingDialog.dismiss();
                // Flag 1 stores and shows the returned avatar URL, and flag 0 shows the server
                // error. Any other flag only closes the loading dialog.
                if (result.getnFlag() == 1) {
                    strAvatar = result.getData().getStrAvatar();
                    ShareUtil.sharedPstring(R.string.OnLine_PHOTO, strAvatar);
                    // The avatar URL is also cached under OnLine_PHOTO so other screens can read
                    // it.
                    ImageLoader.getInstance().displayImage(strAvatar, myhead);
                    ToastUtil.showToastShort(R.string.upload_surface_suc);

                } else if (result.getnFlag() == 0) {

                    ToastUtil.showToastShort(result.getStrError());
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }


    public void getuserinfo() {
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                if (result.getnFlag() == 1) {
                    Data data = result.getData();
                    saveinfo(data);
                } else {
                    ToastUtil.showToastShort(result.getStrError());
                }
            }

        };
        int tid = ShareUtil.getSharedInt(R.string.tokenid);
        // T carries the local clock in seconds, for example 1700000000123 ms becomes 1700000000,
        // while the hash below is built from HttpRequest.getTime().
        long loginLocalTime = System.currentTimeMillis() / 1000;
        String token = ShareUtil.getSharedString(R.string.token);
        int toid = ShareUtil.getSharedInt(R.string.tokenid);
        int uid = ShareUtil.getSharedInt(R.string.userid);
        String strHash = Md5Encode.generatePassword(toid + token + HttpRequest.getTime() + uid);
        // TreeMap iterates keys in sorted order, so the parameters come out as T, nTokenID,
        // strHash, because uppercase letters sort before lowercase.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("strHash", strHash);
        treeMap.put("nTokenID", "" + tid);
        treeMap.put("T", "" + loginLocalTime);
        // Cancelling the previous task keeps listTask pointing only at the newest request.
        if (listTask != null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(this).putUrlName("User/getuserinfo").putParams(treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        // On success the listener hands the returned Data to saveinfo, which fills the form.
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }

    public void updainfo() {
        OnRequestListener onRequestListener = new OnRequestListener() {

            @Override
            public void onComplete(Result result) {
                if (result.getnFlag() == 1) {
                    ToastUtil.showToastShort("保存成功");

                } else {
                    ToastUtil.showToastShort(result.getStrError());
                }
            }

        };
        int tid = ShareUtil.getSharedInt(R.string.tokenid);
        long loginLocalTime = System.currentTimeMillis() / 1000;
        String token = ShareUtil.getSharedString(R.string.token);
        int toid = ShareUtil.getSharedInt(R.string.tokenid);
        int uid = ShareUtil.getSharedInt(R.string.userid);
        // The hash is built the same way as in getuserinfo. The edited fields below are added to
        // the same parameter map.
        String strHash = Md5Encode.generatePassword(toid + token + HttpRequest.getTime() + uid);
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("strHash", strHash);
        treeMap.put("nTokenID", "" + tid);
        treeMap.put("T", "" + loginLocalTime);
        treeMap.put("strAlias", nameet.getText().toString());
        // nGender is the loaded gender (set in saveinfo) or the one picked in the gender popup.
        treeMap.put("nGender", "" + nGender);
        // Age is sent as raw field text. Only the name is checked before saving, so an empty age
        // is sent as an empty string.
        treeMap.put("nAge", ageet.getText().toString());
        treeMap.put("strSignature", qmet.getText().toString());
        if (listTask != null) {
            listTask.cancelRequest();
        }
        listTask = new HttpTask(this).putUrlName("User/edituserinfo").putParams(treeMap).putRequestType(HttpTask.RequestType.NO_ENCRYPT);
        listTask.setOnRequestListener(onRequestListener);
        listTask.postRequest();
    }

    public void saveinfo(Data data) {
        nameet.setText(data.getStrNickName());
        nGender = data.getnGender();
        // Only 1 selects the first label; any other value, including 0, shows the second label,
        // while nGender keeps the raw value.
        if (data.getnGender() == 1) {
            textView.setText("男");
        } else {
            textView.setText("女");
        }
        // The integer age is turned into text, so an age of 0 shows as "0".
        ageet.setText("" + data.getnAge());
        // Setting the signature fires the watcher, which stores it under "qm" as the last accepted
        // signature.
        qmet.setText(data.getStrSignature());
        // The nickname is cached under uname for use elsewhere.
        ShareUtil.sharedPstring(R.string.uname, data.getStrNickName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnimage:
                onBackPressed();
                break;
            case R.id.touxingre:
            case R.id.myheadimag:
                showCameraDialog();
                break;
            case R.id.xinbiere:
                showxiala();

                break;
            case R.id.baocunbutton:
                // Saving needs at least one character in the name field; otherwise a toast is
                // shown and nothing is sent.
                if (nameet.getText().toString().length() < 1) {
                    ToastUtil.showToastShort("设置个人信息");
                } else {
                    updainfo();
                }
                break;
            // These two ids belong to the gender popup's views, which reach this handler because
            // showxiala registers the activity as their click listener.
            case R.id.nanselect:
                textView.setText("男");
                nGender = 1;
                popupWindow.dismiss();
                break;
            case R.id.nvselect:
                textView.setText("女");
                nGender = 2;
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }


    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining characters are 30 minus the signature length. For example, 32 characters
            // give -2, so the text is reset to the last accepted value stored under "qm". That
            // reset fires the watcher again with text that fits, which refreshes the counter.
            int shengxia = 30 - qmet.getText().length();
            if (shengxia < 0) {
                String up = ShareUtil.getSharedString("qm");
                ToastUtil.showToastShort("字符不超30");
                qmet.setText(up);
            } else {
                // Each accepted edit is saved so an over-long edit can be rolled back to it.
                ShareUtil.sharedPstring("qm", qmet.getText().toString());
                numte.setText(shengxia + "");
            }

        }
    };


    public void showxiala() {
        // The popup content is inflated without a parent, so the size given to the PopupWindow
        // below, 200 by 250 pixels, decides its dimensions.
        View contentview = LayoutInflater.from(this).inflate(R.layout.neirong, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview, 200, 250);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        TextView nan = (TextView) contentview.findViewById(R.id.nanselect);
        TextView nv = (TextView) contentview.findViewById(R.id.nvselect);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
        // The content view is focusable so it receives key events. Back closes the popup and
        // consumes the event; other keys pass through.
        contentview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        // A background drawable that draws nothing, so the popup has a background but no visible
        // fill behind its content.
        popupWindow.setBackgroundDrawable(new Drawable() {

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }

            @Override
            public void draw(Canvas canvas) {

            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }
        });
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.showAsDropDown(textView);
        popupWindow.showAtLocation(textView, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    // 获取拍照或者本地选取图片的亻类
    private void initTakePic() {
        // The byte callback stores the image and uploads it at once; the File callback does
        // nothing.
        onTakePicListener = new OnTakePicListener() {

            @Override
            public void onComplete(byte[] result) {

                byteHeadPhoto = result;
                Log.v("Lg", "返回。。。。。。。。。。。。。。。上传头像了。。。。。。" + byteHeadPhoto);
                uploadPic(); // 上传图片
            }

            @Override
            public void onComplete(File result) {

            }

        };
        // The helper is created with an empty first argument and reports results through
        // onTakePicListener.
        takePicAndCutUtil = new TakePicAndCutUtil("", this, onTakePicListener);
    }

    private void showCameraDialog() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 6 must match the gallery branch in onActivityResult.
        startActivityForResult(launcherCameraGetGallery(null), 6);

    }

    @SuppressLint("InlinedApi")
    public Intent launcherCameraGetGallery(String photoType) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if ((photoType == null) || (photoType.equals(""))) {
            intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
        } else {
            intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, photoType);
        }
        return intent;
    }

    public void showLoadingDialog() {
        // A new dialog instance replaces the field, so later dismiss calls act on this one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void uploadPic() {

        if (!(byteHeadPhoto == null || byteHeadPhoto.length <= 0)) {
            // The upload sends the bytes under the form field "Filedata" to User/updateavatar,
            // with a file name made from the current milliseconds plus ".jpg". The result goes to
            // dealUploadPicSuccess, which closes the dialog shown on the next line.
            UploadPicTask uploadPicTask = new UploadPicTask("User/updateavatar", "Filedata", String.valueOf(System.currentTimeMillis()) + ".jpg", byteHeadPhoto, dealUploadPicSuccess);
            loadingDialog.show();
            uploadPicTask.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 6 is the gallery pick started in showCameraDialog, and request 9 is the crop
        // started in startPhotoZoom. The two codes must stay in step with those calls.
        if (resultCode == RESULT_OK) {
            LogUtil.LogeString("返回ID........" + requestCode);
            if (requestCode == 6) {
                getContentResolver();
                // The returned content URI is resolved to a file path. If no path comes back, no
                // crop is started and the flow stops here.
                strImagePath = GetImageIntentUriUtil.getPath(this, data.getData());
                if (!TextUtils.isEmpty(strImagePath)) {
                    filePhoto = new File(strImagePath);
                    startPhotoZoom(Uri.fromFile(new File(strImagePath)));
                }
            }
            // This branch needs filePhoto to point at the crop output that startPhotoZoom set
            // before launching request 9. The cropped file is compressed into the app's image
            // folder beside it, and CompressTask then shows and uploads it.
            if (requestCode == 9) {
                CompressTask compressTask = new CompressTask();
                compressTask.execute(filePhoto.getAbsolutePath(),
                        new File(PhotoPath, "end.jpg").getAbsolutePath());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {

        // Create new File to store CroppedImage
        filePhoto = new File(PhotoPath, "meixi.jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", nPreX);
        intent.putExtra("aspectY", nPreY);

        // The crop result is written to this file URI instead of being sent back in the result
        // intent.
        intent.putExtra("output", Uri.fromFile(filePhoto));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // Request code 9 must match the crop branch in onActivityResult.
        startActivityForResult(intent, 9);

    }

    private class CompressTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the cropped source file and params[1] is the compressed target. An
            // empty result is treated as a failure in onPostExecute.
            return CompressImage.compressImage(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            if (loadingDialog != null) {
                // The loading dialog is closed here; uploadPic below shows it again until the
                // server replies.
                loadingDialog.dismiss();
            }
            if (TextUtils.isEmpty(s)) {
                Log.v("lg", "图片太大,无法加载~");

            } else {
                File file = new File(s);


                if (file.exists()) {
                    // The decoded bitmap is kept as bytes in byteHeadPhoto and uploaded. The file
                    // path is saved under "myhead" so initview can show it on the next start.
                    byteHeadPhoto = ImageUtil.getInstance().Bitmap2Bytes(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    // The upload starts before the preview is set, so the new image shows locally
                    // even if the server later rejects it.
                    uploadPic();

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    myhead.setImageBitmap(bitmap);
                    // Saving the path under "myhead" lets initview show this image the next time
                    // the screen opens.
                    ShareUtil.sharedPstring("myhead", file.toString());
                    Log.v("lg", "图片太大,无法加载~.........." + "最后.." + file);
                }
            }

            super.onPostExecute(s);
        }
    }


}
