/*
 * Tests the side panel that MainActivity opens from its head image. The panel shows the saved name
 * and head picture, and its head image leads to a different screen depending on the saved login
 * fields. openPanel taps the head image and returns the view of the last framework fragment. opens
 * clears recorded intents, taps one view and returns the class that was started. The tests check
 * the saved-login case, the nothing-saved case and a case with only a user id.
 */
package com.gartetix.video_.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.AdviseBackActivity;
import com.gartetix.video_.activity.FastLoginActivity;
import com.gartetix.video_.activity.MainActivity;
import com.gartetix.video_.activity.MyaccountActivity;
import com.gartetix.video_.activity.SetActivity;
import com.gartetix.video_.activity.YzdengluActivity;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviFragmentTest {
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        ServerSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View openPanel() {
        main.findViewById(R.id.myheadimag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = main.getFragmentManager().getFragments();
        // The panel is taken as the last fragment in the framework manager, the android.app one,
        // not the support one.
        return fragments.get(fragments.size() - 1).getView();
    }

    private String opens(View panel, int id) {
        // Earlier intents are cleared so the result belongs to this click alone. If the click
        // starts nothing, getNextStartedActivity returns null and this call throws.
        shadowOf(main).clearNextStartedActivities();
        panel.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void panelShowsSavedNameAndHeadAndOpensFastLoginAfterLogoutAndItsRows() throws Exception {
        File head = new File(main.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            // The 7 by 5 size is unusual, so matching dimensions prove the panel decoded this file
            // and not a default image.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareUtil.sharedPstring("myhead", head.getPath());
        ShareUtil.sharedPstring(R.string.uname, "小明");
        ShareUtil.sharedPstring(R.string.account, "13800000000");
        ShareUtil.sharedPint(R.string.userid, 5);
        // With a user id and a logout flag of 1 saved, the head image must lead to
        // FastLoginActivity.
        ShareUtil.sharedPint(R.string.ifoutlogin, 1);

        View panel = openPanel();
        assertEquals("小明", ((TextView) panel.findViewById(R.id.uname)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.headimageview)).getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
        assertEquals(FastLoginActivity.class.getName(), opens(panel, R.id.headimageview));
        assertEquals(MyaccountActivity.class.getName(), opens(panel, R.id.grzh));
        assertEquals(AdviseBackActivity.class.getName(), opens(panel, R.id.jyfk));
        assertEquals(SetActivity.class.getName(), opens(panel, R.id.szre));
    }

    @Test
    public void withNothingSavedHeadOpensSmsLoginAndWhenLoggedInNothing() {
        View panel = openPanel();
        // With nothing saved, the panel shows the default prompt and the head image leads to SMS
        // login.
        assertEquals("点击头像登录", ((TextView) panel.findViewById(R.id.uname)).getText().toString());
        assertEquals(YzdengluActivity.class.getName(), opens(panel, R.id.headimageview));

        // Only a user id is saved now. The panel is reopened so it reads it, and a tap on the head
        // must start nothing.
        ShareUtil.sharedPint(R.string.userid, 5);
        panel = openPanel();
        shadowOf(main).clearNextStartedActivities();
        panel.findViewById(R.id.headimageview).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
