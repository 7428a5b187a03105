/*
 * Follows a channel tile from the channel tab into MaxClassActivity and on to the player. The tile
 * must start MaxClassActivity with a title and category id 41. That activity is then built from
 * the captured intent. It must show the title and load 16 grid items. A footer refresh must
 * install a new adapter with 25 items, and tapping item 7 must open the player. The return image
 * must finish the screen.
 */
package com.gartetix.video_.fragment;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.EndPlayActivity;
import com.gartetix.video_.activity.MaxClassActivity;
import com.gartetix.video_.activity.Myactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragment3Test {

    @Test
    public void channelTileOpensItsGridWhoseVideoOpensThePlayerAndBackFinishes() throws Exception {
        ServerSupport.startServer();
        Myactivity host = Robolectric.buildActivity(Myactivity.class).setup().get();
        host.findViewById(R.id.pindao_re).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.mnzbli).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MaxClassActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("美女直播", intent.getStringExtra("title"));
        assertEquals(41, intent.getIntExtra("nCategoryID", 0));

        // Robolectric records started intents but does not launch them, so the activity is built
        // here from the captured intent.
        MaxClassActivity activity = Robolectric.buildActivity(MaxClassActivity.class, intent).setup().get();
        assertEquals("美女直播", ((TextView) activity.findViewById(R.id.subtopname)).getText().toString());
        GridView grid = activity.findViewById(R.id.subgv);
        // A positive child count means grid rows are laid out, so getChildAt(0) below is not null.
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        assertEquals(16, grid.getAdapter().getCount());
        assertEquals("才艺秀场 第1期", ((TextView) grid.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        ListAdapter first = grid.getAdapter();
        activity.onFooterRefresh(activity.findViewById(R.id.p2rvf));
        // The refresh installs a new adapter instance rather than updating the old one, so the
        // wait compares references. The count then goes from 16 to 25, nine more.
        waitUntil(() -> grid.getAdapter() != first);
        assertEquals(25, grid.getAdapter().getCount());

        grid.performItemClick(null, 7, 7);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(EndPlayActivity.class.getName(), play.getComponent().getClassName());
        // Position 7 is the eighth grid item, whose video id the server gives as 1040.
        assertEquals(1040, play.getIntExtra("nMedioID", 0));

        activity.findViewById(R.id.returnimage).performClick();
        assertTrue(activity.isFinishing());
    }
}
