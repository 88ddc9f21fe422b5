/*
 * Checks the Glide-backed image loader against a local file server that serves one 80 by 40 PNG,
 * written into a fresh temporary folder before each test and stopped after it. The asynchronous
 * test polls for the listener's result. It idles the main looper between polls so that a callback
 * posted there can run. The synchronous test runs its calls on a worker thread and joins it. Both
 * tests put their results into the shared got array.
 */
package com.bridanix.library.kf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.qiyukf.unicorn.api.ImageLoaderListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer server;
    private final GlideImageLoader loader = new GlideImageLoader(RuntimeEnvironment.getApplication());
    /**
     * Two result slots. They are written by the listener or the worker thread and read only after
     * the polling loop or the join.
     */
    private final Bitmap[] got = new Bitmap[2];

    @Before
    public void serve() throws Exception {
        // The source is 80 by 40. The asynchronous test asks for exactly half of that, 40 by 20,
        // and expects that size back.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("a.png"));
        server = FileServer.start(folder.getRoot());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadImageDeliversBitmapOfAskedSize() throws Exception {
        loader.loadImage(server.url() + "a.png", 40, 20, new ImageLoaderListener() {
            public void onLoadComplete(Bitmap bitmap) {
                got[0] = bitmap;
            }

            public void onLoadFailed(Throwable throwable) {
            }
        });
        // Polls at most 300 rounds of 20 ms, about 6 s. If no bitmap ever arrives, got[0] stays
        // null and the next assertion throws.
        for (int i = 0; i < 300 && got[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(40, got[0].getWidth());
        assertEquals(20, got[0].getHeight());
    }

    @Test
    public void loadImageSyncReturnsBitmapOrNullWhenMissing() throws Exception {
        // Glide waits for a result only off the main thread
        Thread t = new Thread(() -> {
            // With sizes 0 and 0 the test expects the source's own width of 80 back.
            got[0] = loader.loadImageSync(server.url() + "a.png", 0, 0);
            // none.png does not exist in the served folder, so this load is expected to give null
            // rather than throw.
            got[1] = loader.loadImageSync(server.url() + "none.png", 0, 0);
        });
        t.start();
        // Waits at most 10 s. The assertions then read whatever the thread has stored by that
        // time.
        t.join(10000);
        assertEquals(80, got[0].getWidth());
        assertNull(got[1]);
    }
}
