/*
 * Robolectric tests for the SMS-code login screen, run against the local server that is started
 * before each test. The helpers build on each other. newPhone makes a number, and sendCode types
 * it and taps the send button. sentCode reads the code back from the log, and smsLogin enters that
 * code, waits until MainActivity is started and then pauses the screen. savedHash recomputes the
 * MD5 of the saved session fields so a test can compare it with the stored hash. The tests cover
 * the resend countdown, registration followed by a second login, refused phone input and a wrong
 * code.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class YzdengluActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    static String newPhone() {
        // nextLong(10000000000L) returns 0 to 9999999999, and %010d pads it to ten digits, so the
        // result is always eleven characters starting with 1. For example, 42 becomes
        // "10000000042". Being random, a run normally gets a phone the server has not seen before,
        // which the registration test depends on.
        return "1" + String.format("%010d", ThreadLocalRandom.current().nextLong(10000000000L));
    }

    /** The code that the SMS stand-in logged for the phone, in place of the message. */
    static String sentCode(String phone) {
        // Only the newest SMSSDK entry is used, so the code must be read after the latest send.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("SMSSDK");
        String message = sent.get(sent.size() - 1).msg;
        // The message is passed as the assertion text, so a mismatch shows which number the entry
        // was for instead of silently returning another phone's code.
        assertTrue(message, message.contains(phone));
        // The code is taken as the last four characters, so the logged message has to end with the
        // code.
        return message.substring(message.length() - 4);
    }

    /** A login screen that asked for a code; pause it when done, as the next screen would. */
    static ActivityController<YzdengluActivity> sendCode(String phone) {
        // setup() runs create, start and resume, so the views exist and the click handlers are
        // attached.
        ActivityController<YzdengluActivity> controller = Robolectric.buildActivity(YzdengluActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.et_shoujihh)).setText(phone);
        controller.get().findViewById(R.id.te_fasongyzm).performClick();
        // Draining the main looper runs what the click posted, such as the toast and the first
        // countdown tick, before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void smsLogin(String phone) throws Exception {
        ActivityController<YzdengluActivity> controller = sendCode(phone);
        YzdengluActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etyzm)).setText(sentCode(phone));
        activity.findViewById(R.id.yzdlubutton).performClick();
        // The login request finishes off the main thread, so this polls. peekNextStartedActivity
        // leaves the intent queued for the getNextStartedActivity check that follows.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the bytes as a positive number, and %032x restores leading
        // zeros. A digest starting with byte 0x0a therefore still gives "0a..." with 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    static String savedHash() throws Exception {
        // The leading "" makes the + chain string concatenation from the first int on. The field
        // order is token id, token, server time, then user id, which is the order the stored hash
        // must have been built in for the equality checks to hold.
        return md5("" + ShareUtil.getSharedInt(R.string.tokenid) + ShareUtil.getSharedString(R.string.token)
                + ShareUtil.getSharedlong(R.string.servetime) + ShareUtil.getSharedInt(R.string.userid));
    }

    @Test
    public void resendCountsDownThirtySecondsThenOffersTheCodeAgain() {
        ActivityController<YzdengluActivity> controller = sendCode(newPhone());
        YzdengluActivity activity = controller.get();
        TextView resend = (TextView) activity.findViewById(R.id.te_fasongyzm);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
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
        controller.pause();
    }

    @Test
    public void newPhoneRegistersAndTakenPhoneLogsInWithItsSalt() throws Exception {
        String phone = newPhone();
        smsLogin(phone);
        int userId = ShareUtil.getSharedInt(R.string.userid);
        String firstToken = ShareUtil.getSharedString(R.string.token);
        assertTrue(userId > 0);
        assertFalse(firstToken.isEmpty());
        assertEquals(phone, ShareUtil.getSharedString(R.string.account));
        assertTrue(ShareUtil.getSharedInt(R.string.tokenid) > 0);
        assertEquals(savedHash(), ShareUtil.getSharedString(R.string.hash));

        // Clearing the video_ preferences before the second login means the assertions below check
        // only what that login wrote.
        MyApplication.getTotalContext().getSharedPreferences("video_", 0).edit().clear().commit();
        smsLogin(phone);
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(userId, ShareUtil.getSharedInt(R.string.userid));
        assertEquals(phone, ShareUtil.getSharedString(R.string.account));
        assertNotEquals(firstToken, ShareUtil.getSharedString(R.string.token));
        assertEquals(0, ShareUtil.getSharedInt(R.string.ifoutlogin));
        assertEquals(savedHash(), ShareUtil.getSharedString(R.string.hash));
    }

    @Test
    public void phoneMistakesAreRefusedAndNothingSavedLeavesThePhoneEmpty() {
        // Nothing is saved in preferences, so the phone field must start empty.
        YzdengluActivity activity = Robolectric.setupActivity(YzdengluActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.et_shoujihh);
        TextView resend = (TextView) activity.findViewById(R.id.te_fasongyzm);
        assertEquals("", phone.getText().toString());

        resend.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "1380000000" has only ten digits, one short of eleven, so it is refused with the
        // phone-error toast.
        phone.setText("1380000000");
        resend.performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());
        // Two seconds later the button is still enabled with its original label, showing that a
        // refused number starts no countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        assertEquals(activity.getString(R.string.register_get_verify), resend.getText().toString());
    }

    @Test
    public void loginWaitsForTheCheckOfTheSentCode() {
        String phone = newPhone();
        ActivityController<YzdengluActivity> controller = sendCode(phone);
        YzdengluActivity activity = controller.get();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot equal the one sent: "1111" when the sent code is "0000",
        // otherwise "0000".
        String wrong = sentCode(phone).equals("0000") ? "1111" : "0000";
        ((EditText) activity.findViewById(R.id.etyzm)).setText(wrong);
        activity.findViewById(R.id.yzdlubutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A null listTask means the login task was never started after the failed code check, and
        // no next screen was opened.
        assertNull(activity.listTask);
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.pause();
    }
}
