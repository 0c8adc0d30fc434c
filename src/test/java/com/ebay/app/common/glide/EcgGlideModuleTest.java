package com.ebay.app.common.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.ebay.app.common.models.mapping.AdPictureMapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EcgGlideModuleTest {
    private StandInServer server;

    @After
    public void tearDown() {
        // Glide stays up: screens of earlier tests still load through it (a torn-down engine
        // rejects their loads in later tests)
        if (server != null) {
            server.stop();
        }
    }

    // J96: the generated module applies EcgGlideModule: its OkHttp loader fetches, its disk cache
    // answers the second load of the same image (one request)
    @Test
    public void sameImageLoadedTwiceIsRequestedOnce() throws Exception {
        server = StandInServer.start();
        String picture = server.store().pictures.keySet().iterator().next();
        String url = server.url() + "pictures/" + picture + "/normal";
        Context context = RuntimeEnvironment.getApplication();

        File first = load(context, url);
        Glide.get(context).clearMemory();
        File second = load(context, url);

        assertTrue(first.length() > 0);
        assertEquals(first.length(), second.length());
        List<StandInServer.Recorded> fetches = new ArrayList<>();
        for (StandInServer.Recorded r : server.requests()) {
            if (r.path.contains("pictures/" + picture)) {
                fetches.add(r);
            }
        }
        assertEquals(1, fetches.size());
        assertTrue(fetches.get(0).header("User-Agent").startsWith("okhttp"));
    }

    // AdPictureMapper turns a picture link into https on the server's port; a seeded
    // ad's picture loads over it
    @Test
    public void seededAdPictureLoadsOverHttps() throws Exception {
        server = StandInServer.start();
        String picture = server.store().ads.get("101").pictures.get(0);
        String url = new AdPictureMapper().makeHttpsURL(server.url() + "pictures/" + picture + "/large");

        File file = load(RuntimeEnvironment.getApplication(), url);

        assertTrue(url.startsWith("https://127.0.0.1:" + server.port() + "/"));
        assertArrayEquals(server.store().pictures.get(picture).bytes, Files.readAllBytes(file.toPath()));
    }

    private static File load(Context context, String url) throws Exception {
        FutureTarget<File> target = Glide.with(context).downloadOnly().load(url).submit();
        long end = System.currentTimeMillis() + 10000;
        while (!target.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return target.get();
    }
}
