/*
 * Tests the profile screen for a user logged in through the SMS helper. It covers loading the
 * profile, choosing a gender in a popup, saving and reloading, and the 30-character signature
 * limit with its remaining-count label. It also covers refusing an empty name, and the avatar flow
 * from gallery pick through crop to a stored, shown and uploaded image. open returns only once the
 * name field holds the expected name, which shows the server profile has loaded.
 */
package com.gartetix.video_.activity;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.util.ImageCacheSavePathUtil;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyaccountActivityTest {

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer();
    }

    /**
     * Returns the new phone number. The tests expect it in the name field, so a new account starts
     * with its number as its name.
     */
    private String login() throws Exception {
        String phone = YzdengluActivityTest.newPhone();
        YzdengluActivityTest.smsLogin(phone);
        return phone;
    }

    /**
     * The name acts as a readiness signal: the activity is returned only after the server reply
     * has filled the name field.
     */
    private MyaccountActivity open(String name) throws Exception {
        MyaccountActivity activity = Robolectric.buildActivity(MyaccountActivity.class).setup().get();
        waitUntil(() -> name.equals(text(activity, R.id.nameet)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsGenderPopupAndSaveIsKept() throws Exception {
        MyaccountActivity activity = open(login());
        // A new account loads with gender 女 (female).
        assertEquals("女", text(activity, R.id.xinbiete));

        activity.findViewById(R.id.xinbiere).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking 男 (male) updates the label and closes the popup.
        popup.getContentView().findViewById(R.id.nanselect).performClick();
        assertEquals("男", text(activity, R.id.xinbiete));
        assertFalse(popup.isShowing());

        ((EditText) activity.findViewById(R.id.nameet)).setText("新名字");
        ((EditText) activity.findViewById(R.id.ageet)).setText("28");
        ((EditText) activity.findViewById(R.id.qianmingget)).setText("周末看电影");
        // The label counts what remains: 30 allowed minus the 5 characters typed gives 25.
        assertEquals("25", text(activity, R.id.sumqmte));
        activity.findViewById(R.id.baocunbutton).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening reads everything back from the server, which shows the save reached it.
        MyaccountActivity reload = open("新名字");
        assertEquals("男", text(reload, R.id.xinbiete));
        assertEquals("28", text(reload, R.id.ageet));
        assertEquals("周末看电影", text(reload, R.id.qianmingget));
        assertEquals("新名字", ShareUtil.getSharedString(R.string.uname));

        ((EditText) reload.findViewById(R.id.nameet)).setText("又一个名字");
        ShadowToast.reset();
        reload.findViewById(R.id.baocunbutton).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("男", text(open("又一个名字"), R.id.xinbiete));
    }

    @Test
    public void signatureOver30AndEmptyNameAreRefused() throws Exception {
        MyaccountActivity activity = open(login());
        EditText signature = (EditText) activity.findViewById(R.id.qianmingget);
        String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        signature.setText(thirty);
        // Exactly thirty characters leave 0 remaining. One more is refused with a toast, and the
        // field is trimmed back to the thirty.
        assertEquals("0", text(activity, R.id.sumqmte));
        signature.setText(thirty + "多");
        assertEquals("字符不超30", ShadowToast.getTextOfLatestToast());
        assertEquals(thirty, signature.getText().toString());
        assertEquals("0", text(activity, R.id.sumqmte));

        ((EditText) activity.findViewById(R.id.nameet)).setText("");
        activity.findViewById(R.id.baocunbutton).performClick();
        assertEquals("设置个人信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickIsCroppedCompressedAndShown() throws Exception {
        MyaccountActivity activity = Robolectric.buildActivity(MyaccountActivity.class).setup().get();
        File png = new File(activity.getCacheDir(), "pick.png");
        // Writes a 40 by 30 PNG into the cache directory for the gallery result to point to.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);

        activity.findViewById(R.id.myheadimag).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery pick uses request code 6 and the crop uses 9. The crop must receive the
        // picked URI and name an output file.
        assertEquals(6, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(9, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(png), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");
        // No crop app runs here, so the test writes the cropped file itself by copying the picture
        // to the requested output path.
        Files.copy(png.toPath(), new File(output.getPath()).toPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The result is saved as end.jpg under the image save path, and that path is stored under
        // myhead. A width of 40 shows the displayed bitmap came from the picked image. The upload
        // must then leave an online photo URL containing /Avatar/.
        String shown = new File(ImageCacheSavePathUtil.getImageSavePath(activity), "end.jpg").getPath();
        waitUntil(() -> shown.equals(ShareUtil.getSharedString("myhead")));
        BitmapDrawable head = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.myheadimag)).getDrawable();
        assertNotNull(head.getBitmap());
        assertEquals(40, head.getBitmap().getWidth());
        waitUntil(() -> ShareUtil.getSharedString(R.string.OnLine_PHOTO).contains("/Avatar/"));
    }
}
