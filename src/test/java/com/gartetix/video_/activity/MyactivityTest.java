/*
 * Tests Myactivity, which hosts the same three tab fragments in the main frame layout as
 * MainActivity. It reuses MainActivityTest's shown, icon and colour helpers. It covers tab
 * switching and recreation with restored fragments. It also covers the back key, which sends the
 * user to the home screen rather than finishing the activity.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.activity.MainActivityTest.colour;
import static com.gartetix.video_.activity.MainActivityTest.icon;
import static com.gartetix.video_.activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.fragment.MyFragment1;
import com.gartetix.video_.fragment.MyFragment2;
import com.gartetix.video_.fragment.MyFragment3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyactivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    @Test
    public void tabsSwitchFragmentsIconsAndColours() {
        Myactivity activity = Robolectric.buildActivity(Myactivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        int dark = activity.getColor(R.color.zitijiahei);
        int gray = activity.getColor(R.color.gray);
        // The first fragment is visible straight after setup, with no waiting.
        assertTrue(shown(activity) instanceof MyFragment1);

        activity.findViewById(R.id.redian_re).performClick();
        // Idling runs the pending fragment transaction, so the check sees the new tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment2);
        assertEquals(R.drawable.good_2_normal, icon(root, R.id.tuijianimage));
        assertEquals(R.drawable.nav_2_active, icon(root, R.id.redian_iamge));
        assertEquals(gray, colour(root, R.id.tv_tuijian));
        assertEquals(dark, colour(root, R.id.redian_te));

        activity.findViewById(R.id.pindao_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment3);
        assertEquals(R.drawable.nav_2_normal, icon(root, R.id.redian_iamge));
        assertEquals(R.drawable.nav_3_active, icon(root, R.id.pindaoimage));
        assertEquals(gray, colour(root, R.id.redian_te));
        assertEquals(dark, colour(root, R.id.pindaote));

        activity.findViewById(R.id.tuijian_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment1);
        assertEquals(R.drawable.good_2_hover, icon(root, R.id.tuijianimage));
        assertEquals(R.drawable.nav_3_normal, icon(root, R.id.pindaoimage));
        assertEquals(dark, colour(root, R.id.tv_tuijian));
        assertEquals(gray, colour(root, R.id.pindaote));
    }

    @Test
    public void recreationReusesTheRestoredFragments() {
        ActivityController<Myactivity> controller = Robolectric.buildActivity(Myactivity.class).setup();
        controller.get().findViewById(R.id.redian_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation restores the fragments held by the fragment manager, and the first tab is
        // shown again afterwards.
        Myactivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment1);
        activity.findViewById(R.id.redian_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MyFragment2);
        // Exactly two fragments in the frame after switching back to the second tab means the
        // restored fragments were reused. Adding new ones beside them would raise the count above
        // two.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.main_frame_layout).count());
    }

    @Test
    public void backKeyGoesHome() {
        Myactivity activity = Robolectric.buildActivity(Myactivity.class).setup().get();
        // The back key is consumed and starts a MAIN intent with the HOME category, while the
        // activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }
}
