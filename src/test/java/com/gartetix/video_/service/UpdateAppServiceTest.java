package com.gartetix.video_.service;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.util.ShareUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ServerSupport.startServer("1.1");
    }

    private String runUpdate(String path) throws Exception {
        ShareUtil.sharedPstring(R.string.APP_UPDATE_URL, app.getString(R.string.api_base_url) + path);
        Intent intent = new Intent(app, UpdateAppService.class)
                .putExtra("titleId", R.string.app_name).putExtra("APK_VERSION", "1.1");
        Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(nm).getNotification(1001).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("正在下载"));
        Notification n = shadowOf(nm).getNotification(1001);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void downloadsTheApkAndStartsTheInstaller() throws Exception {
        assertEquals("下载完成", runUpdate("Setting/apk"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertNotNull(apk.getEntry("README.txt"));
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        assertEquals("下载失败", runUpdate("Setting/missing.apk"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
