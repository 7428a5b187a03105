/*
 * Checks AdviseBackActivity's submit button under Robolectric. With the feedback field empty, a
 * click shows a prompt toast and leaves the screen open; after text is entered, a click shows the
 * success toast and finishes the activity.
 */
package com.gartetix.video_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.gartetix.video_.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviseBackActivityTest {

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSent() {
        AdviseBackActivity activity = Robolectric.setupActivity(AdviseBackActivity.class);

        activity.findViewById(R.id.yjtjbutton).performClick();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        // A refused click must not start finishing the screen.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.nronget)).setText("播放卡顿");
        activity.findViewById(R.id.yjtjbutton).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
