package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.util.MyApplication;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class YzdengluActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    static String newPhone() {
        return "1" + String.format("%010d", ThreadLocalRandom.current().nextLong(10000000000L));
    }

    static void smsLogin(String phone, String code) throws Exception {
        YzdengluActivity activity = Robolectric.setupActivity(YzdengluActivity.class);
        ((EditText) activity.findViewById(R.id.et_shoujihh)).setText(phone);
        ((EditText) activity.findViewById(R.id.etyzm)).setText(code);
        activity.findViewById(R.id.yzdlubutton).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    static String savedHash() throws Exception {
        return md5("" + ShareUtil.getSharedInt(R.string.tokenid) + ShareUtil.getSharedString(R.string.token)
                + ShareUtil.getSharedlong(R.string.servetime) + ShareUtil.getSharedInt(R.string.userid));
    }

    @Test
    public void resendCountsDownThirtySecondsThenOffersTheCodeAgain() {
        YzdengluActivity activity = Robolectric.setupActivity(YzdengluActivity.class);
        TextView resend = (TextView) activity.findViewById(R.id.te_fasongyzm);
        ((EditText) activity.findViewById(R.id.et_shoujihh)).setText(newPhone());
        resend.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        assertFalse(resend.isEnabled());
        assertEquals(activity.getString(R.string.register_re_send, "29"), resend.getText().toString());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.register_re_send, "28"), resend.getText().toString());
        looper.idleFor(Duration.ofSeconds(27));
        assertEquals(activity.getString(R.string.register_re_send, "1"), resend.getText().toString());
        assertFalse(resend.isEnabled());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.register_get_verify), resend.getText().toString());
        assertTrue(resend.isEnabled());
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.register_get_verify), resend.getText().toString());

        resend.performClick();
        looper.idle();
        assertEquals(activity.getString(R.string.register_re_send, "29"), resend.getText().toString());
    }

    @Test
    public void newPhoneRegistersAndTakenPhoneLogsInWithItsSalt() throws Exception {
        String phone = newPhone();
        smsLogin(phone, "1234");
        int userId = ShareUtil.getSharedInt(R.string.userid);
        String firstToken = ShareUtil.getSharedString(R.string.token);
        assertTrue(userId > 0);
        assertFalse(firstToken.isEmpty());
        assertEquals(phone, ShareUtil.getSharedString(R.string.account));
        assertTrue(ShareUtil.getSharedInt(R.string.tokenid) > 0);
        assertEquals(savedHash(), ShareUtil.getSharedString(R.string.hash));

        MyApplication.getTotalContext().getSharedPreferences("video_", 0).edit().clear().commit();
        smsLogin(phone, "56789");
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, ShareUtil.getSharedInt(R.string.userid));
        assertEquals(phone, ShareUtil.getSharedString(R.string.account));
        assertNotEquals(firstToken, ShareUtil.getSharedString(R.string.token));
        assertEquals(0, ShareUtil.getSharedInt(R.string.ifoutlogin));
        assertEquals(savedHash(), ShareUtil.getSharedString(R.string.hash));
    }

    @Test
    public void phoneAndCodeMistakesAreRefusedAndNothingSavedLeavesThePhoneEmpty() {
        YzdengluActivity activity = Robolectric.setupActivity(YzdengluActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.et_shoujihh);
        TextView resend = (TextView) activity.findViewById(R.id.te_fasongyzm);
        assertEquals("", phone.getText().toString());

        activity.findViewById(R.id.yzdlubutton).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        resend.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        activity.findViewById(R.id.yzdlubutton).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        resend.performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.register_get_verify), resend.getText().toString());

        phone.setText(newPhone());
        ((EditText) activity.findViewById(R.id.etyzm)).setText("123");
        activity.findViewById(R.id.yzdlubutton).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
