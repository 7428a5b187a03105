/*
 * Keeps the app's login session as static state (salt, password, user ID, token, token ID, core
 * token, server time offset) and uses it to sign and send HTTP POST requests to a base URL taken
 * from string resources. setHttpInitialData and setHttpDetailData fill that state from server
 * data. encryptForGuiWen then adds a timestamp, the token ID and an MD5 hash built from the
 * session values and the sorted parameters. submitPostData or the multipart upload methods send
 * the result with session headers, and dealResponseResult turns the reply into a string. clear
 * resets the session before a new login.
 */
package com.gartetix.video_.http;

import android.content.Context;
import android.text.TextUtils;

import com.gartetix.video_.R;
import com.gartetix.video_.code.AES256Cipher;
import com.gartetix.video_.code.Md5Encode;
import com.gartetix.video_.model.Data;
import com.gartetix.video_.model.Pic;
import com.gartetix.video_.util.MyApplication;
import com.gartetix.video_.util.ShareUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class HttpRequest {

    /**
     * 请求超时时间，单位毫秒
     */
    private static final int TIME_OUT = 15000;
    /**
     * 密码
     */
    private static String PSW;
    /**
     * salt
     */
    private static String mSALT;
    /**
     * UserID
     */
    private static String mUserID;
    /***
     * Token
     */
    private static String mTOKEN;
    /***
     * tokenID
     */
    private static String mTOKENID;
    /***
     * coreToken
     */
    private static String mCORETOKEN;
    /***
     * unlock coreToken
     */
    private static String mUNLOCKCORETOKEN;
    /***
     * 版本号
     */
    private static String mVersion;

    /**
     * Seconds to add to local epoch seconds to match the server clock. setHttpInitialData sets it
     * to server time minus local time, so a server at 1000 and a local clock at 990 give 10.
     */
    private static long mTimeDifference = 0;

    private static String strExpiresIn;

    private static String strUniqueID;

    private static String strThirdToken;

    public static String getStrExpiresIn() {
        return strExpiresIn;
    }

    public static void setStrExpiresIn(String strExpiresIn) {
        HttpRequest.strExpiresIn = strExpiresIn;
    }

    public static String getStrThirdToken() {
        return strThirdToken;
    }

    public static void setStrThirdToken(String strThirdToken) {
        HttpRequest.strThirdToken = strThirdToken;
    }

    public static String getStrUniqueID() {
        return strUniqueID;
    }

    public static void setStrUniqueID(String strUniqueID) {
        HttpRequest.strUniqueID = strUniqueID;
    }

    /**
     * 设置密码
     *
     * @param pSW 密码
     */
    public static void setPSW(String pSW) {
        PSW = pSW;
    }

    /**
     * 获取密码
     */
    public static String getPSW() {
        return PSW;
    }

    /**
     * 获取salt
     */
    public static String getSALT() {
        return mSALT;
    }

    /**
     * 设置salt
     */
    public static void setSALT(String SALT) {
        mSALT = SALT;
    }

    /**
     * 获取mUserID
     */
    public static String getUserID() {
        // 未设置时取登录时保存的用户ID
        return TextUtils.isEmpty(mUserID) ? String.valueOf(ShareUtil.getSharedInt(R.string.userid)) : mUserID;
    }

    public static void setmUserID(String mUserID) {
        HttpRequest.mUserID = mUserID;
    }

    public static String getTOKEN() {
        return mTOKEN;
    }

    public static void setTOKEN(String TOKEN) {
        mTOKEN = TOKEN;
    }

    public static String getTOKENID() {
        // 未设置时取登录时保存的tokenID
        return TextUtils.isEmpty(mTOKENID) ? String.valueOf(ShareUtil.getSharedInt(R.string.tokenid)) : mTOKENID;
    }

    public static void setTOKENID(String TOKENID) {
        mTOKENID = TOKENID;
    }

    public static String getCORETOKEN() {
        return mCORETOKEN;
    }

    public static void setCORETOKEN(String CORETOKEN) {
        mCORETOKEN = CORETOKEN;
    }

    public static long getTimeDifference() {
        return mTimeDifference;
    }

    public static void setTimeDifference(long TimeDifference) {
        mTimeDifference = TimeDifference;
    }

    public static void setmUNLOCKCORETOKEN(String mUNLOCKCORETOKEN) {
        HttpRequest.mUNLOCKCORETOKEN = mUNLOCKCORETOKEN;
    }


    /**
     * 获取unlock的CORETOKEN
     */
    public static String getmUNLOCKCORETOKEN() {
        // Decrypts lazily and caches the result. When no salt is set the key is the password
        // itself; otherwise it is MD5(salt + password). Because clear sets the field to "", the
        // next call decrypts again. If decoding throws, the error is logged and the previous empty
        // value is returned.
        if (TextUtils.isEmpty(mUNLOCKCORETOKEN)) {
            String psw = getPSW();
            String salt = getSALT();
            try {
                String key = TextUtils.isEmpty(salt) ? psw : Md5Encode
                        .generatePassword(salt + psw);
                mUNLOCKCORETOKEN = HttpRequest.getUnLockCoreToken(
                        getCORETOKEN(), key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUNLOCKCORETOKEN;
    }

    // 接口地址，来自字符串资源 api_base_url
    private static String getBaseUrl() {
        // Read through the application context on every call, so each request uses the current
        // resource value.
        return MyApplication.getTotalContext().getString(R.string.api_base_url);
    }

    public static String getVersion() {
        // Built once and cached. For example, version name 1.2 and version code 5 give
        // "Android_1.2_0_5". clear sets it to "", which makes the next call rebuild it.
        if (TextUtils.isEmpty(mVersion)) {
            String version = MyApplication.getVersionName();
            int versionCode = MyApplication.getVersionCode();
            setVersion("Android_" + version + "_0_" + versionCode);
        }
        return mVersion;
    }

    private static void setVersion(String Version) {
        mVersion = Version;
    }

    /**
     * 在转换url的过程中，会产生一些无法转换的字符，因此在这种情况下，要进行URLEncoder.encode(url,
     * "UTF-8")编码转换，这样就可以完美的转换过来。
     */
    public static String urlEncode(String data) {
        String encode = "";
        try {
            // Null or empty input returns "" instead of reaching URLEncoder.
            if (data != null && !"".equals(data)) {
                encode = URLEncoder.encode(data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encode;
    }

    /**
     * gzip解压缩
     */
    public static String uncompressToString(byte[] b) {
        // Returns null for null or empty input. On a corrupt stream the IOException is logged and
        // whatever was inflated before it is returned.
        if (b == null || b.length == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ByteArrayInputStream in = new ByteArrayInputStream(b);

        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Decodes with the platform default charset, whereas the uncompressed branch of
        // dealResponseResult decodes explicitly as UTF-8.
        return out.toString();
    }


    public static String getUnLockCoreToken(String strCoreToken, String strKey) throws Exception {
        // Exceptions from AES_Decode propagate; getmUNLOCKCORETOKEN catches them.
        return AES256Cipher.AES_Decode(strCoreToken, strKey);
    }

    // 获取本地时间（已加上与服务器的时间差）
    public static String getTime() {
        // Whole seconds, not milliseconds, shifted by the server offset. Local 1000 with offset 10
        // gives "1010". The same value feeds both the T parameter and the TIME header.
        Long localtime = System.currentTimeMillis() / 1000;
        localtime = localtime + getTimeDifference();
        return Long.toString(localtime);
    }


    public static String getPayPasswordKey(String T) {
        // Computes MD5 over T, then MD5 of the user ID, then the decoded core token, concatenated
        // with no separators.
        return Md5Encode.generatePassword(T + Md5Encode.generatePassword(getUserID())
                + getmUNLOCKCORETOKEN());
    }

    /**
     * @Title: setHttpInitialData
     */
    public static void setHttpInitialData(Data data) {
        if (null != data) {
            int nUserID = data.getnUserID();
            long serverCurrentTime = data.getnTime();
            long localTime = System.currentTimeMillis() / 1000;
            // Positive when the server clock is ahead of the device; getTime adds it back.
            long T = serverCurrentTime - localTime;
            String strSALT = data.getStrSalt();
            setSALT(strSALT);
            HttpRequest.setmUserID(String.valueOf(nUserID));
            HttpRequest.setTimeDifference(T);
        }

    }

    /**
     * Only the password, token and token ID are stored here. The core token that
     * getmUNLOCKCORETOKEN decrypts with this password comes from setCORETOKEN.
     */
    public static void setHttpDetailData(Data data, String strPsw) {
        if (null != data) {
            int mnTokenID = data.getnTokenID();
            String strToken = data.getStrToken();
            setPSW(strPsw);
            setTOKEN(strToken);
            setTOKENID(String.valueOf(mnTokenID));
        }
    }

    @SuppressWarnings("static-access")
    public static void saveHttpDataToSharedPreferences(Data data, String strAccount, String strPsw) {
        if (null != data) {
            // Reads back through the getters, so the two setHttp methods must run first.
            // Integer.valueOf throws NumberFormatException if the user ID or token ID text is not
            // numeric.
            ShareUtil.sharedPstring(R.string.salt, HttpRequest.getSALT());
            ShareUtil.editLong(R.string.servetime, HttpRequest.getTimeDifference());
            ShareUtil.sharedPint(R.string.userid, Integer.valueOf(HttpRequest.getUserID()).intValue());
            ShareUtil.sharedPstring(R.string.token, HttpRequest.getTOKEN());
            ShareUtil.sharedPint(R.string.tokenid, Integer.valueOf(HttpRequest.getTOKENID()).intValue());
            ShareUtil.sharedPstring(R.string.account, strAccount);
            ShareUtil.sharedPstring(R.string.password, strPsw);
        }
    }

    /**
     * Writes into the caller's map, creating one when it is null, and returns that same map. The
     * hash is computed before strHash, nTokenID and T are added, so it covers only the caller's
     * parameters. TreeMap's sorted keys keep the signing order stable.
     */
    public static  TreeMap<String, String> encryptForGuiWen(TreeMap<String, String> treeMap) {
        String TokenID = getTOKENID();
        String T = getTime();
        String UserID = getUserID();
        String coreTokenUnLock = getmUNLOCKCORETOKEN();
        if (treeMap == null) {
            treeMap = new TreeMap<String, String>();
        }

        String strHash = getStrHash(TokenID, coreTokenUnLock, T, UserID,
                treeMap);
        treeMap.put("strHash", strHash);
        treeMap.put("nTokenID", TokenID);
        treeMap.put("T", T);
        return  treeMap;
    }

    @SuppressWarnings("static-access")
    private static String getStrHash(String TokenID, String coreTokenUnLock,
            String T, String UserID, TreeMap<String, String> treeMap) {
        // The sign string is token ID, decoded core token, time and user ID with no separators,
        // followed by key=urlEncodedValue pairs in key order, skipping empty values. For example,
        // token 7, core "k", T 1010, user 3 and params {a:"x", b:""} give "7k10103a=x" before MD5.
        StringBuilder sbSign = new StringBuilder("");

        sbSign.append(TokenID);
        sbSign.append(coreTokenUnLock);
        sbSign.append(T);
        sbSign.append(UserID);

        if (null != treeMap && treeMap.size() > 0) {
            for (Map.Entry<String, String> entry : treeMap.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    sbSign.append(entry.getKey()).append("=")
                            .append(HttpRequest.urlEncode(value)).append("&");
                }
            }
            // Removes the "&" left after the last appended pair.
            sbSign.deleteCharAt(sbSign.length() - 1);
        }
        return Md5Encode.generatePassword(sbSign.toString());
    }

    /**
     * 上传单个文件
     *
     * @param strRequest
     * @param treeMap
     * @param bytePic
     * @param folderName
     * @param fileName
     */
    public static String uploadSingleFile(String strRequest, TreeMap<String, String> treeMap, byte[] bytePic, String folderName, String fileName) {
        // Builds the multipart body by hand. Each signed parameter becomes its own part, followed
        // by one file part named folderName carrying fileName, then the closing boundary. The
        // random UUID boundary must match the one getUploadConnection puts in Content-Type.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = UUID.randomUUID().toString();
        String loadFileUrl = getBaseUrl() + strRequest;
        // Even with a null treeMap the body still carries strHash, nTokenID and T.
        TreeMap<String, String> map = HttpRequest.encryptForGuiWen(treeMap);
        DataOutputStream ds = null;
        InputStream pis = null;
        String strResponseData = "";
        try {
            HttpURLConnection conn = getUploadConnection(loadFileUrl, boundary);
            ds = new DataOutputStream(conn.getOutputStream());
            // 文本流
            if (null != map) {
                StringBuilder ParamsBuffer = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    ParamsBuffer.append(String
                            .format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n", entry.getKey()));
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes(ParamsBuffer.toString());
                    // Values go out via getBytes with the default charset, while part headers go
                    // through writeBytes.
                    ds.write(entry.getValue().getBytes());
                    ds.writeBytes(end);
                    // Resetting the buffer keeps each part's header from carrying the previous
                    // keys.
                    ParamsBuffer.delete(0, ParamsBuffer.length());
                }
            }
            ds.writeBytes(twoHyphens + boundary + end);
            // writeBytes keeps only the low eight bits of each char, so folder and file names
            // arrive intact only when they are ASCII.
            ds.writeBytes("Content-Disposition: form-data; name=\""
                    + folderName + "\"; filename=\"" + fileName + "\""
                    + end);
            ds.writeBytes(end);
            byte[] buffer;// 缓冲区
            int length = -1;// 被读取的长度
            int bufferSize = 1024;
            buffer = new byte[bufferSize];
            // bytePic must not be null: ByteArrayInputStream would throw a NullPointerException
            // that neither catch block handles.
            pis = new ByteArrayInputStream(bytePic);
            while ((length = pis.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }

            ds.writeBytes(end);
            // The final delimiter ends with an extra "--" to close the multipart body.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            ds.flush();
            conn.getOutputStream().flush();
            // Asking for the response code sends the body and waits for the reply.
            strResponseData = dealResponseResult(conn);
            conn.disconnect();
        } catch (ConnectException e) {
            strResponseData = "请求超时";
            e.printStackTrace();
        } catch (IOException e1) {
            strResponseData = "网络断开";
            e1.printStackTrace();
        } finally {
            try {
                if (null != ds) {
                    ds.close();
                }
                if (null != pis) {
                    pis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strResponseData;


    }

    /**
     * 可以上传多个文件
     *
     * @param listFile
     */
    public static String uploadMutipleFile(String strRequest, TreeMap<String, String> treeMap, List<Pic> listFile) {
        // Same layout as uploadSingleFile, but with one file part per Pic. Each part's bytes are
        // read from the Pic's file path and named by its folder and file name.
        String loadFileUrl = getBaseUrl() + strRequest;
        TreeMap<String, String> map = HttpRequest.encryptForGuiWen(treeMap);
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = UUID.randomUUID().toString();
        DataOutputStream ds = null;
        InputStream pis = null;
        String strResponseData = "";
        try {
            HttpURLConnection conn = getUploadConnection(loadFileUrl, boundary);
            ds = new DataOutputStream(conn.getOutputStream());
            // 文本流
            if (null != map) {
                StringBuilder ParamsBuffer = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    ParamsBuffer.append(String
                            .format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n", entry.getKey()));
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes(ParamsBuffer.toString());
                    ds.write(entry.getValue().getBytes());
                    ds.writeBytes(end);
                    ParamsBuffer.delete(0, ParamsBuffer.length());
                }
            }
            // A null list sends only the signed parameters and the closing boundary.
            if (listFile != null) {
                for (Pic pic : listFile) {
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; name=\""
                            + pic.getStrFolderName() + "\"; filename=\"" + pic.getStrFileName() + "\""
                            + end);
                    ds.writeBytes(end);
                    byte[] buffer;// 缓冲区
                    int length = -1;// 被读取的长度
                    int bufferSize = 1024;
                    buffer = new byte[bufferSize];
                    // Each file stream is closed after copying. pis keeps a reference so finally
                    // can close a stream left open when a copy fails.
                    pis = new FileInputStream(new File(pic.getStrFilePath()));
                    while ((length = pis.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                    pis.close();

                    ds.writeBytes(end);
                    ds.flush();
                }
            }
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            conn.getOutputStream().flush();

            strResponseData = dealResponseResult(conn);
            conn.disconnect();
        } catch (ConnectException e) {
            strResponseData = "请求超时";
            e.printStackTrace();
        } catch (IOException e1) {
            strResponseData = "网络断开";
            e1.printStackTrace();
        } finally {
            try {
                if (null != ds) {
                    ds.flush();
                    ds.close();
                }
                if (null != pis) {
                    pis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strResponseData;
    }


    /**
     * @param urlStr
     * @throws IOException
     * @Title: getUploadConnection
     */
    private static HttpURLConnection getUploadConnection(String urlStr,
            String boundary) throws IOException {
        // Upload connections send the TIME, UID, TOKENID and TOKEN headers but no Version header,
        // unlike submitPostData. Only a connect timeout is set.
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod("POST");
        con.setConnectTimeout(TIME_OUT);
        con.setRequestProperty("TIME", HttpRequest.getTime());
        con.setRequestProperty("UID", HttpRequest.getUserID());
        con.setRequestProperty("TOKENID", HttpRequest.getTOKENID());
        con.setRequestProperty("TOKEN", HttpRequest.getTOKEN());
        con.setRequestProperty("Accept-Encoding", "gzip");
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Charset", "UTF-8");
        con.setRequestProperty("Accept-Language", "zh-CN");
        con.setRequestProperty("Content-Type",
                "multipart/form-data;boundary=" + boundary);
        return con;
    }

    /**
     * Sets fields to "" rather than null. After that, getUserID and getTOKENID fall back to
     * preferences, and getmUNLOCKCORETOKEN and getVersion rebuild their values. The password and
     * time offset are left as they were.
     */
    public static void clear() {
        HttpRequest.setCORETOKEN("");
        HttpRequest.setmUNLOCKCORETOKEN("");
        HttpRequest.setTOKEN("");
        HttpRequest.setTOKENID("");
        HttpRequest.setmUserID("");
        HttpRequest.setSALT("");
        HttpRequest.setVersion("");
        HttpRequest.setStrExpiresIn("");
        HttpRequest.setStrUniqueID("");
        HttpRequest.setStrThirdToken("");
    }




    /**
     * Signs the parameters, then posts them. Returns the response text, the status code as text,
     * or "" on an IO failure.
     */
    public static String sendRequestEncrypt(Context mContext,
            String urlName, TreeMap<String, String> treeMap) {
        TreeMap<String, String> map = HttpRequest.encryptForGuiWen(treeMap);
        return HttpRequest.submitPostData(urlName, map);
    }

    public static String submitPostData( final String urlName, final TreeMap<String, String> params) {
        // The body is the signed map with URL-encoded values, so its bytes are ASCII.
        // Content-Length below is that byte count.
        StringBuffer stringBuffer = getRequestData(params,"UTF-8");
        byte[] data = stringBuffer.toString().getBytes();
        String result ;
        try {
            URL hUrl = new URL(getBaseUrl() + urlName);
            HttpURLConnection httpURLConnection = (HttpURLConnection)hUrl.openConnection();
            httpURLConnection.setConnectTimeout(TIME_OUT);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            httpURLConnection.setRequestProperty("TIME", HttpRequest.getTime());
            httpURLConnection.setRequestProperty("UID", HttpRequest.getUserID());
            httpURLConnection.setRequestProperty("TOKENID", HttpRequest.getTOKENID());
            httpURLConnection.setRequestProperty("TOKEN", HttpRequest.getTOKEN());
            httpURLConnection.setRequestProperty("Version", HttpRequest.getVersion());
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

            OutputStream outputStream = httpURLConnection.getOutputStream();

            outputStream.write(data);
            // Closing the output stream finishes the body before dealResponseResult reads the
            // status.
            outputStream.close();
            result = dealResponseResult(httpURLConnection);
            httpURLConnection.disconnect();

        } catch (IOException e) {
            // Unlike the upload methods, any IO failure here, including a failed connect, yields
            // "".
            result = "";
            e.printStackTrace();
        }
        return result;
    }




    public static StringBuffer getRequestData( Map<String, String> params,
            String encode) {
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are skipped, but empty strings are still sent as "key=", although
                // getStrHash leaves them out of the hash.
                if (entry.getValue() == null) continue;    //空值不发送
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            // With an empty or null map, this line or the loop throws. The exception is caught and
            // an empty buffer is returned.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }


    public static String dealResponseResult(HttpURLConnection con) throws IOException {
        // A non-200 status returns the code as text, for example "404", instead of a body.
        int nRespnseCode = con.getResponseCode();
        String strOUT = "";
        if (nRespnseCode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = con.getInputStream();
            String contentEncoding = con.getContentEncoding();
            // With no Content-Encoding the body is read byte by byte and decoded as UTF-8. "gzip"
            // bodies are inflated by uncompressToString, and any other encoding leaves "".
            if (contentEncoding == null) {
                int nReadCache;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((nReadCache = inputStream.read()) != -1) {
                    byteArrayOutputStream.write(nReadCache);
                }
                strOUT = byteArrayOutputStream.toString("UTF-8");
            } else if (contentEncoding.equals("gzip")) {
                int nReadCache;
                byte[] bytes = new byte[1024];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                while ((nReadCache = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, nReadCache);
                }
                strOUT = uncompressToString(byteArrayOutputStream.toByteArray());
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } else {
            strOUT = String.valueOf(nRespnseCode);
        }
        return strOUT;
    }
}
