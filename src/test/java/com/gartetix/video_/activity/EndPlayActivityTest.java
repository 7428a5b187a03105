/*
 * Drives EndPlayActivity's web page, rotate button, back button and Back key under Robolectric,
 * reading the WebView's state through its shadow.
 */
package com.gartetix.video_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gartetix.video_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EndPlayActivityTest {

    @Test
    public void playsTheVideoPageKeepsLinksInsideRotatesAndGoesBack() {
        // nMedioID selects the video; the page URL is the configured API base URL plus the play
        // path and this id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndPlayActivity.class).putExtra("nMedioID", 1010);
        EndPlayActivity activity = Robolectric.buildActivity(EndPlayActivity.class, intent).setup().get();
        String base = activity.getString(R.string.api_base_url);
        // The WebView is read as the first child of the tbsContent container.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.tbsContent)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertEquals(base + "Play/play/nMedioID/1010", page.getLastLoadedUrl());

        // Returning true means the activity handled the link itself, and it loaded the link in the
        // same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, base + "Play/play/nMedioID/1011"));
        assertEquals(base + "Play/play/nMedioID/1011", page.getLastLoadedUrl());

        View rotate = activity.findViewById(R.id.video_landport);
        View back = activity.findViewById(R.id.button_back);
        // Clicks alternate between landscape and portrait; the third click leaves the rotate
        // button hidden, and back then restores portrait and the button without closing the
        // screen.
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate.performClick();
        assertEquals(View.GONE, rotate.getVisibility());
        back.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, rotate.getVisibility());
        assertFalse(activity.isFinishing());

        // With page history present, the Back key pair goes back once in the WebView and keeps the
        // activity open.
        page.setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Now in portrait, the back button closes the screen.
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
