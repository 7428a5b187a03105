/*
 * Tests the settings screen: three toggle rows whose check icons flip on each tap, the feedback
 * and call rows, and logout. Logout goes through the server for the stored user and then returns
 * to MainActivity. With no stored user id, logout is refused with a toast. An id the server does
 * not know gets the server's error toast and stays logged in.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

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
public class SetActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    /**
     * Same drawable-resource check as MainActivityTest.icon, but taking the activity instead of a
     * root view.
     */
    private static int icon(SetActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesRowsAndLogoutOfTheLoggedInUser() throws Exception {
        YzdengluActivityTest.smsLogin(YzdengluActivityTest.newPhone());
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        // Each row starts as opchecked1 and returns to it after two taps, so every row ends the
        // loop where it began.
        for (int id : new int[] {R.id.ifwifiimage, R.id.ifxxtzimage, R.id.ifmvtsimage}) {
            assertEquals(R.drawable.opchecked1, icon(activity, id));
            activity.findViewById(id).performClick();
            assertEquals(R.drawable.opchecked, icon(activity, id));
            activity.findViewById(id).performClick();
            assertEquals(R.drawable.opchecked1, icon(activity, id));
        }
        // Tapping one row changes only that row's icon.
        activity.findViewById(R.id.ifxxtzimage).performClick();
        assertEquals(R.drawable.opchecked1, icon(activity, R.id.ifwifiimage));
        assertEquals(R.drawable.opchecked, icon(activity, R.id.ifxxtzimage));

        activity.findViewById(R.id.seadre).performClick();
        assertEquals(AdviseBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The call row opens the dialer with a tel URI instead of placing a call.
        activity.findViewById(R.id.rl_callphone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        // Logout replies asynchronously. It sets the logged-out flag, and after that a second tap
        // is refused with 账号没登陆 (not logged in).
        activity.findViewById(R.id.tuichude).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ShareUtil.getSharedInt(R.string.ifoutlogin));

        activity.findViewById(R.id.tuichude).performClick();
        assertEquals("账号没登陆！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutWithoutUserIsRefusedAndUnknownUserGetsTheServersError() throws Exception {
        // With no login, the click is rejected at once.
        Robolectric.setupActivity(SetActivity.class).findViewById(R.id.tuichude).performClick();
        assertEquals("账号没登陆！", ShadowToast.getTextOfLatestToast());

        // With an id the server does not know, the server returns its user-not-found error and the
        // logged-out flag stays 0.
        ShareUtil.sharedPint(R.string.userid, 99999999);
        Robolectric.setupActivity(SetActivity.class).findViewById(R.id.tuichude).performClick();
        waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ShareUtil.getSharedInt(R.string.ifoutlogin));
    }
}
