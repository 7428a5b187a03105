package com.gartetix.video_.http;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.interface_pg.DealListener;
import com.gartetix.video_.model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UploadPicTaskTest {

    @Test
    public void uploadedAvatarIsKeptAndServedAtItsAddress() throws Exception {
        ServerSupport.startServer();
        byte[] picture = new byte[5000];
        new Random().nextBytes(picture);
        Result[] answer = new Result[1];
        new UploadPicTask("User/updateavatar", "Filedata", System.currentTimeMillis() + ".jpg", picture,
                new DealListener() {
                    @Override
                    public void onComplete(Result result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onComplete() {
                    }
                }).execute();
        waitUntil(() -> answer[0] != null);

        assertEquals(1, answer[0].getnFlag());
        String address = answer[0].getData().getStrAvatar();
        assertTrue(address, address.startsWith(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)));
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
