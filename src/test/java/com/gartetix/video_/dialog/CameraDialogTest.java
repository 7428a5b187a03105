/*
 * Checks CameraDialog. Its title row stays hidden until setTitle is called, and its list offers
 * two entries. Without a listener a tap does nothing and the dialog stays open. Once
 * getNormalCameraClick is set, entry 0 closes the dialog and starts image capture into a given
 * file, and entry 1 starts a gallery pick. The two requests use different request codes so their
 * results can be told apart.
 */
package com.gartetix.video_.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.util.TakePicAndCutUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraDialogTest {

    @Test
    public void titleIsOptionalAndChoicesStartCameraOrGalleryAndClose() {
        // A plain Activity hosts the dialog, so only the dialog's own behaviour is tested.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // below 30 the platform scans a file:// EXTRA_OUTPUT through a media provider Robolectric lacks
        activity.getApplicationInfo().targetSdkVersion = 30;
        CameraDialog dialog = new CameraDialog(activity);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_camera_title_ln).getVisibility());
        dialog.setTitle("更换头像");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_camera_title_ln).getVisibility());
        assertEquals("更换头像", ((TextView) dialog.findViewById(R.id.dialog_camera_title_tv)).getText().toString());

        ListView list = (ListView) dialog.findViewById(R.id.dialog_camera_list);
        assertEquals("拍照", list.getAdapter().getItem(0));
        assertEquals("相册", list.getAdapter().getItem(1));
        ShadowActivity shadow = shadowOf(activity);
        // No click listener is set yet, so this tap must neither close the dialog nor start
        // anything.
        list.performItemClick(null, 0, 0);
        assertTrue(dialog.isShowing());
        assertNull(shadow.getNextStartedActivity());

        String path = new File(activity.getCacheDir(), "head.jpg").getPath();
        dialog.setOnCameraDialogClick(CameraDialog.getNormalCameraClick(new TakePicAndCutUtil("", activity, null), path));
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.fromFile(new File(path)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera tap dismissed the dialog, so it is shown again before the gallery entry is
        // tapped.
        dialog.show();
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        assertEquals("image/*", gallery.intent.getType());
        // Distinct request codes let the result handler tell a photo from a gallery pick.
        assertTrue(camera.requestCode != gallery.requestCode);
    }
}
