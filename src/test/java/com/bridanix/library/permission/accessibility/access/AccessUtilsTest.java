/*
 * Checks the AccessUtils singleton. It adds guide overlay windows through the window manager,
 * whose Robolectric shadow records the added views. It falls back to a bundled guide (one apng
 * asset plus two asset image paths) when nothing is stored. accessPath fetches a guide from
 * free/start/assistImage and saves its images under access_guide in the files directory. Each test
 * resets the singleton, so AccessUtils.get() builds an instance bound to that test's application.
 * Downloads finish off the test thread, so the last test polls with waitFor.
 */
package com.bridanix.library.permission.accessibility.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.certificatePhoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.FileServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessUtilsTest {
    private Application app;
    private ShadowWindowManagerImpl wm;

    @Before
    public void setUp() throws Exception {
        // the singleton outlives the application of an earlier test
        Field field = AccessUtils.class.getDeclaredField("accessUtils");
        field.setAccessible(true);
        // The field is static, so the target object is null. Setting it to null makes the next
        // get() create a new instance.
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The shadow's view list shows which overlays are currently attached.
        wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    }

    private List<View> views() {
        return wm.getViews();
    }

    @Test
    public void guideWindowIsAddedOnceAndReusedUntilCleared() {
        AccessUtils utils = AccessUtils.get();
        utils.showAccessWindow(app, false);
        utils.showAccessWindow(app, false);
        // A second show while the window is up adds no second view.
        assertEquals(1, views().size());
        View view = views().get(0);
        assertEquals("在无障碍中开启", ((TextView) view.findViewById(R.id.access_text)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) view.findViewById(R.id.access_image)).getDrawable()).getBitmap());

        // Removing with false detaches the view but keeps it, so the show below puts the same
        // instance back. Removing with true drops it, so the next show builds a new one.
        utils.removeAccessWindow(false);
        assertTrue(views().isEmpty());
        utils.showAccessWindow(app, true);
        assertSame(view, views().get(0));
        utils.removeAccessWindow(true);
        utils.showAccessWindow(app, false);
        assertNotSame(view, views().get(0));
    }

    @Test
    public void smallWindowIsAddedOnceAndRemoved() {
        // The small window follows the same rule: repeated shows add one view, and removing with
        // true makes the next show build a new view.
        AccessUtils.get().showAccessDisWindow(app);
        AccessUtils.get().showAccessDisWindow(app);
        assertEquals(1, views().size());
        View view = views().get(0);
        AccessUtils.get().removeAccessDisWindow(true);
        assertTrue(views().isEmpty());
        AccessUtils.get().showAccessDisWindow(app);
        assertNotSame(view, views().get(0));
    }

    @Test
    public void emptyStorageGivesTheBundledGuide() {
        // With nothing stored, the guide is the bundled text with a single apng asset image.
        AccessRes res = AccessUtils.get().getAccessRes();
        assertEquals("在无障碍中开启", res.getText());
        assertEquals(1, res.getImageList().size());
        assertEquals("assets://apng/pms_access.png", res.getImageList().get(0).getImageUrl());
        assertEquals("apng", res.getImageList().get(0).getImageType());
        assertEquals(Arrays.asList("file:///android_asset/pms_spa_access_1.png",
                "file:///android_asset/pms_spa_access_2.png"), AccessUtils.get().getPaths());
    }

    /**
     * Wraps data in an envelope with code 0 and writes it where the server answers the guide
     * request.
     */
    private static void reply(File root, String data) throws Exception {
        File file = new File(root, "free/start/assistImage");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes("UTF-8"));
    }

    /**
     * Polls up to 100 rounds, idling the main looper and then sleeping 50 ms (about 5 s). It then
     * asserts, so a timeout fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void accessPathDownloadsMissingImagesThenOnlyUpdatesTextAndDropsAFailedSet() throws Exception {
        File root = Files.createTempDirectory("access").toFile();
        new File(root, "img").mkdirs();
        Files.write(new File(root, "img/a.gif").toPath(), new byte[]{1});
        Files.write(new File(root, "img/b.png").toPath(), new byte[]{2});
        // The reply lists b (sort 2) before a (sort 1). The stored list is expected in sort order,
        // so the gif comes first.
        String images = "[{\"imageUrl\":\"https://x.example/img/b.png\",\"sort\":2},"
                + "{\"imageUrl\":\"https://x.example/img/a.gif\",\"sort\":1}]";
        reply(root, "{\"text\":\"one\",\"imageList\":" + images + "}");
        FileServer server = FileServer.start(root);
        // The image URLs name another host, but the images exist only on the local server. Both
        // are expected in access_guide, so the download is expected to fetch them from server.url
        // by path.
        System.setProperty("server.url", server.url());
        try {
            AccessUtils utils = AccessUtils.get();
            utils.accessPath(app);
            waitFor(() -> utils.getLocalAccessRes() != null);
            File dir = new File(app.getFilesDir(), "access_guide");
            List<AccessRes.ImageListBean> list = utils.getLocalAccessRes().getImageList();
            // Stored image URLs become local file paths inside access_guide. Each image type is
            // taken from its file extension.
            assertEquals(dir.getAbsolutePath(), new File(list.get(0).getImageUrl()).getParent());
            assertEquals(Arrays.asList("gif", "png"), Arrays.asList(list.get(0).getImageType(), list.get(1).getImageType()));
            assertEquals(2, utils.getSpPaths().size());
            assertEquals(2, dir.list().length);

            reply(root, "{\"text\":\"two\",\"imageList\":" + images + "}");
            int requests = server.requests.size();
            utils.accessPath(app);
            waitFor(() -> "two".equals(utils.getAccessRes().getText()));
            // Same images, new text: exactly one more request, so only the guide is fetched again.
            // Images already on disk are not downloaded again, and the local paths stay.
            assertEquals(requests + 1, server.requests.size());
            assertEquals(list.get(0).getImageUrl(), utils.getAccessRes().getImageList().get(0).getImageUrl());

            // c.png is not served, so its download fails. The text "three" is still applied, but
            // the image set falls back to the bundled asset and paths.
            reply(root, "{\"text\":\"three\",\"imageList\":[{\"imageUrl\":\"https://x.example/img/c.png\"}]}");
            utils.accessPath(app);
            waitFor(() -> "three".equals(utils.getAccessRes().getText()));
            assertEquals("assets://apng/pms_access.png", utils.getAccessRes().getImageList().get(0).getImageUrl());
            assertEquals("file:///android_asset/pms_spa_access_1.png", utils.getPaths().get(0));

            requests = server.requests.size();
            // When disabled, accessPath sends no request. The 200 ms sleep gives any request time
            // to show up in the server log.
            utils.setEnable(false);
            utils.accessPath(app);
            Thread.sleep(200);
            assertEquals(requests, server.requests.size());
        } finally {
            System.clearProperty("server.url");
            server.stop();
        }
    }
}
