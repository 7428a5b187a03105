/*
 * Stand-in for the SMSSDK SMS verification service (outside code that cannot be had here): a plain
 * stand-in that sends no SMS and checks no code. The app registers no event handler and reads no
 * result from these calls, so they do nothing.
 */
package cn.smssdk;

import android.content.Context;

public class SMSSDK {

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void getVerificationCode(String country, String phone) {
    }

    public static void submitVerificationCode(String country, String phone, String code) {
    }
}
