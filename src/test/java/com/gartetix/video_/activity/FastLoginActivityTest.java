/*
 * Tests the quick-login screen against the local test server, which is started before each test.
 * registerAndLogOut creates an account through the SMS-login helper in YzdengluActivityTest. It
 * then marks the account logged out while leaving the account and token stored, so
 * FastLoginActivity has to fetch a salt on start and log in again. The tests poll shared
 * preferences and toasts because the server replies asynchronously.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastLoginActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    /**
     * Sets the logged-out flag, zeroes the user id and clears the salt. Clearing the salt lets a
     * caller wait for its length to exceed zero as a sign that a new salt arrived. Returns the id
     * the server assigned.
     */
    private int registerAndLogOut() throws Exception {
        YzdengluActivityTest.smsLogin(YzdengluActivityTest.newPhone());
        int userId = ShareUtil.getSharedInt(R.string.userid);
        ShareUtil.sharedPint(R.string.ifoutlogin, 1);
        ShareUtil.sharedPint(R.string.userid, 0);
        ShareUtil.sharedPstring(R.string.salt, "");
        return userId;
    }

    @Test
    public void savedAccountGetsItsSaltAndLogsIn() throws Exception {
        int userId = registerAndLogOut();
        String oldToken = ShareUtil.getSharedString(R.string.token);

        FastLoginActivity activity = Robolectric.setupActivity(FastLoginActivity.class);
        // The salt reply also restores the user id, which is checked before the login button is
        // pressed.
        waitUntil(() -> ShareUtil.getSharedString(R.string.salt).length() > 0);
        assertEquals(userId, ShareUtil.getSharedInt(R.string.userid));
        activity.findViewById(R.id.yzdlubutton).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShareUtil.getSharedInt(R.string.ifoutlogin));
        // A successful quick login must issue a new token, not reuse the one from registration.
        assertNotEquals(oldToken, ShareUtil.getSharedString(R.string.token));
        assertEquals(YzdengluActivityTest.savedHash(), ShareUtil.getSharedString(R.string.hash));
    }

    @Test
    public void unknownAccountAndWrongSaltShowTheServersErrors() throws Exception {
        // This number was never registered, so the salt lookup fails with the server's 该用户不存在
        // (user does not exist) toast.
        ShareUtil.sharedPstring(R.string.account, YzdengluActivityTest.newPhone());
        Robolectric.setupActivity(FastLoginActivity.class);
        waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        registerAndLogOut();
        FastLoginActivity activity = Robolectric.setupActivity(FastLoginActivity.class);
        waitUntil(() -> ShareUtil.getSharedString(R.string.salt).length() > 0);
        // Overwriting the fetched salt makes the login fail with 密码错误 (wrong password). No screen
        // starts and the logged-out flag stays 1.
        ShareUtil.sharedPstring(R.string.salt, "00000000");
        activity.findViewById(R.id.yzdlubutton).performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ShareUtil.getSharedInt(R.string.ifoutlogin));
    }
}
