/*
 * Checks the splash ad screen. Its countdown label opens MainActivity after at least three
 * seconds, and tapping the label skips straight there. Tapping the ad opens GGwvActivity, which
 * loads Play/ad from the configured API base URL. All three paths finish the splash.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartetix.video_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuanggaoActivityTest {

    @Test
    public void countdownOpensMainActivityAfterThreeSeconds() throws Exception {
        // The start time is read before setup, so the elapsed-time check covers the whole
        // three-second countdown.
        long start = System.currentTimeMillis();
        GuanggaoActivity splash = Robolectric.buildActivity(GuanggaoActivity.class).setup().get();
        TextView count = (TextView) splash.findViewById(R.id.daojishi);

        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // When the countdown ends, the label reads 0 and is hidden.
        assertEquals("0", count.getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, count.getVisibility());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheCountSkipsAndTappingTheAdOpensTheAdPage() {
        GuanggaoActivity splash = Robolectric.buildActivity(GuanggaoActivity.class).setup().get();
        splash.findViewById(R.id.daojishi).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A new splash is built because the first one has already finished.
        splash = Robolectric.buildActivity(GuanggaoActivity.class).setup().get();
        splash.findViewById(R.id.ll_content_frame).performClick();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(GGwvActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // GGwvActivity is started with the exact intent the splash sent, so this checks the
        // hand-off end to end, down to the URL the WebView loads.
        GGwvActivity page = Robolectric.buildActivity(GGwvActivity.class, ad).setup().get();
        WebView web = (WebView) page.findViewById(R.id.ggwv_webview);
        assertEquals(page.getString(R.string.api_base_url) + "Play/ad", shadowOf(web).getLastLoadedUrl());
    }
}
