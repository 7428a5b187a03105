/*
 * Tests MainActivity against the local server. The start-up version check offers an update dialog
 * only when the server reports a newer version. The bottom tabs swap the visible fragment, the tab
 * icons, the text colours and the top bar. The logo stores and toasts the last known location, and
 * back exits only on a second press within two seconds. Each test starts the server itself because
 * the reported version differs between tests. The static helpers shown, icon and colour are reused
 * by MyactivityTest.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.dialog.LoadingDialog;
import com.gartetix.video_.fragment.MyFragment1;
import com.gartetix.video_.fragment.MyFragment2;
import com.gartetix.video_.fragment.MyFragment3;
import com.gartetix.video_.service.UpdateAppService;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric's application, whose shadow records the services started and the permissions
     * granted.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the one visible fragment in the main frame layout, or null when none is visible yet.
     * The assertNull fails if two are visible at once, so every call also checks that switching
     * hid the previous tab.
     */
    static Fragment shown(FragmentActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_frame_layout && f.isVisible()) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so tab icons can be
     * compared with R.drawable constants.
     */
    static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the resolved colour int, which is compared with colours read through app.getColor.
     */
    static int colour(View root, int id) {
        return ((TextView) root.findViewById(id)).getCurrentTextColor();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits for a dialog that contains the update text view, because the loading dialog can be the
     * latest one first. It then checks that the message names version 1.1.
     */
    private Dialog updateDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gxnr) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本 1.1 已发布，更新后体验更流畅。",
                ((TextView) dialog.findViewById(R.id.gxnr)).getText().toString());
        return dialog;
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndTheSameVersionNothing() throws Exception {
        // The server reports 1.1, a newer version than the app, so an update dialog is expected.
        ServerSupport.startServer("1.1");
        start();
        Dialog dialog = updateDialog();
        // Confirming closes the dialog and starts UpdateAppService with the app title and the new
        // version. It also stores the download URL, built from the API base.
        dialog.findViewById(R.id.qdapk).performClick();
        assertFalse(dialog.isShowing());
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), update.getComponent().getClassName());
        assertEquals(R.string.app_name, update.getIntExtra("titleId", 0));
        assertEquals("1.1", update.getStringExtra("APK_VERSION"));
        assertEquals(app.getString(R.string.api_base_url) + "Setting/apk",
                ShareUtil.getSharedString(R.string.APP_UPDATE_URL));

        // A second start shows a new dialog object. Cancelling it closes the dialog and starts no
        // service.
        start();
        Dialog second = updateDialog();
        assertNotSame(dialog, second);
        second.findViewById(R.id.qcapk).performClick();
        assertFalse(second.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        // When the server reports 1.0, only the loading dialog appears. It is dismissed, and no
        // later dialog replaces it.
        ServerSupport.startServer("1.0");
        start();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitUntil(() -> !loading.isShowing());
        assertSame(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstTabAppearsAndTabsSwitchFragmentIconsColoursAndTopBar() throws Exception {
        ServerSupport.startServer();
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        int dark = app.getColor(R.color.zitijiahei);
        int gray = app.getColor(R.color.gray);
        View logo = activity.findViewById(R.id.imagelogo);
        TextView top = (TextView) activity.findViewById(R.id.pingdaotop);
        // The first tab arrives asynchronously, so the test polls for it.
        waitUntil(() -> shown(activity) instanceof MyFragment1);

        activity.findViewById(R.id.redian_re).performClick();
        // Idling the main looper runs the pending fragment transaction before the visible fragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment2);
        assertEquals(R.drawable.good_2_normal, icon(root, R.id.tuijianimage));
        assertEquals(R.drawable.nav_2_active, icon(root, R.id.redian_iamge));
        assertEquals(R.drawable.nav_3_normal, icon(root, R.id.pindaoimage));
        assertEquals(gray, colour(root, R.id.tv_tuijian));
        assertEquals(dark, colour(root, R.id.redian_te));
        // The logo shows on the first two tabs. The channel tab hides it and shows the top bar
        // titled 频道 (channel) instead.
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, top.getVisibility());

        activity.findViewById(R.id.pindao_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment3);
        assertEquals(R.drawable.nav_2_normal, icon(root, R.id.redian_iamge));
        assertEquals(R.drawable.nav_3_active, icon(root, R.id.pindaoimage));
        assertEquals(gray, colour(root, R.id.redian_te));
        assertEquals(dark, colour(root, R.id.pindaote));
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("频道", top.getText().toString());

        activity.findViewById(R.id.tuijian_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment1);
        assertEquals(R.drawable.good_2_hover, icon(root, R.id.tuijianimage));
        assertEquals(R.drawable.nav_3_normal, icon(root, R.id.pindaoimage));
        assertEquals(dark, colour(root, R.id.tv_tuijian));
        assertEquals(gray, colour(root, R.id.pindaote));
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.GONE, top.getVisibility());

        // The top-right button opens the player screen.
        activity.findViewById(R.id.righttop).performClick();
        assertEquals(EndPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoSavesAndShowsTheLocation() throws Exception {
        ServerSupport.startServer();
        // Grants both location permissions and plants a GPS fix, so the logo click reads a known
        // last location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        start().findViewById(R.id.imagelogo).performClick();
        // The fix is stored as strings under la and lo, and only the latitude is toasted.
        assertEquals("31.2304", ShareUtil.getSharedString("la"));
        assertEquals("121.4737", ShareUtil.getSharedString("lo"));
        assertEquals("31.2304", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ServerSupport.startServer();
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再在按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Sleeping past the two-second window makes the next press count as a new first press, so
        // it only toasts again.
        Thread.sleep(2100);
        ShadowToast.reset();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再在按一次返回退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A press inside the window finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
