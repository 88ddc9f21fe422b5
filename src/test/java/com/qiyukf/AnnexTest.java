/*
 * Checks the attachment-related UI classes of this package: the image getter for text, the
 * thumbnail adapter, the selector dialog, the literal expression and the UI config manager. Each
 * test instance installs the recording Loader as the SDK's image loader, so tests finish or fail
 * loads by hand through its listeners. serve and await are public helpers that other test classes
 * also use. A test that calls serve must stop the server and clear the server property itself.
 */
package com.qiyukf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.certificatePhoto.MyApp;
import com.bridanix.library.base.net.ServerSetting;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AnnexTest {
    /**
     * Records each listener in call order and loads nothing. The synchronous load always gives
     * null.
     */
    public static class Loader implements UnicornImageLoader {
        final List<ImageLoaderListener> listeners = new ArrayList<>();

        public void loadImage(String uri, int w, int h, ImageLoaderListener l) {
            listeners.add(l);
        }

        public Bitmap loadImageSync(String uri, int w, int h) {
            return null;
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Loader loader = new Loader();
    final Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
    final List<Item> items = Arrays.asList(new Item(Uri.parse("file:///a")), new Item(Uri.parse("file:///b")));

    { UnicornCore.getOptions().imageLoader = loader; }

    @Test
    public void imageInTextShowsPlaceholderThenBitmap() throws Exception {
        MyApp.getInstance().initSdks(); // the app's own image loader
        File dir = Files.createTempDirectory("kf").toFile();
        ImageIO.write(new BufferedImage(70, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
        FileServer server = FileServer.start(dir);
        try {
            AnnexImageGetter getter = new AnnexImageGetter(new TextView(activity));
            // getDrawable returns at once with a wrapper that shows a placeholder until the bitmap
            // arrives.
            AnnexDrawable ok = (AnnexDrawable) getter.getDrawable(server.url() + "a.png");
            AnnexDrawable bad = (AnnexDrawable) getter.getDrawable(server.url() + "b.png");
            assertFalse(ok.getDrawable() instanceof BitmapDrawable);
            // The check also waits for both requests, so the missing b.png has been answered
            // before bad is checked.
            await(() -> ok.getDrawable() instanceof BitmapDrawable && server.requests.size() == 2);
            // The source is 70 pixels wide, and the bitmap is expected at that width.
            assertEquals(70, ((BitmapDrawable) ok.getDrawable()).getBitmap().getWidth());
            assertFalse(bad.getDrawable() instanceof BitmapDrawable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void rowShowsThumbnailWhileTagMatches() {
        SelectAnnexAdapter adapter = new SelectAnnexAdapter(items, null);
        FrameLayout parent = new FrameLayout(activity);
        // Rows are ImageViews. Passing row back as the reused view for position 1 retags it for
        // file b.
        ImageView row = (ImageView) adapter.getView(0, null, parent);
        adapter.getView(1, row, parent); // reused for b
        // Listener 0 belongs to file a. The row now shows b, so this late bitmap must not appear,
        // and the failure for b leaves the row empty.
        loader.listeners.get(0).onLoadComplete(bitmap);
        loader.listeners.get(1).onLoadFailed(new Exception());
        assertNull(row.getDrawable());
        loader.listeners.get(1).onLoadComplete(bitmap);
        assertSame(bitmap, ((BitmapDrawable) row.getDrawable()).getBitmap());
    }

    @Test
    public void selectorAppliesNewValueOrCancels() {
        List<String> applied = new ArrayList<>();
        // The selector opens with file a checked.
        AnnexSelector selector = new AnnexSelector(activity, items, "file:///a", applied::add);
        selector.show();
        // Confirming the unchanged value closes the dialog and applies nothing. The applied list
        // below holds only b.
        selector.confirmView.performClick();
        assertFalse(selector.isShowing());
        selector.adapter.checkedPosition = 1;
        selector.confirmView.performClick();
        assertEquals(Arrays.asList("file:///b"), applied);
    }

    @Test
    public void literalDescribesAndIsVisited() {
        LiteralExpression literal = new LiteralExpression("a");
        // describe gives "literal=" followed by the value. accept hands the visitor the literal
        // itself.
        assertEquals("literal=a", literal.describe());
        List<LiteralExpression> seen = new ArrayList<>();
        literal.accept(seen::add);
        assertSame(literal, seen.get(0));
    }

    @Test
    public void uiConfigLoadsAndDrivesTints() throws Exception {
        // initConfig fetches this JSON through ServerSetting.PROPERTY and reports "200 true" once
        // it is loaded.
        FileServer server = serve("webapi/sdk/uiconfig.json", "{\"themeSwitch\":1,\"colorSetting\":{\"color\":\"#00FF00\"}}");
        UiConfigManager manager = UiConfigManager.getInstance();
        List<String> results = new ArrayList<>();
        try {
            manager.initConfig(new RequestCallbackWrapper<Boolean>() {
                public void onResult(int code, Boolean result, Throwable e) {
                    results.add(code + " " + result);
                }
            });
            await(() -> results.contains("200 true"));
            View view = new View(activity);
            view.setBackground(new ColorDrawable());
            manager.applyConfiguredTint(view);
            // The colour #00FF00 becomes the opaque 0xFF00FF00 and is applied as an SRC_IN filter
            // on the view's background.
            assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_IN), view.getBackground().getColorFilter());
            UnicornCore.getOptions().uiCustomization = new UICustomization();
            // With a fresh UICustomization the hyperlink counts as default. Setting
            // hyperLinkColorRight makes it non-default.
            assertTrue(manager.isHyperLinkDefault());
            UnicornCore.getOptions().uiCustomization.hyperLinkColorRight = 0xFF0000FF;
            assertFalse(manager.isHyperLinkDefault());
            manager.config = new UiConfig();
            view.setBackground(new ColorDrawable());
            // An empty UiConfig leaves a fresh background without a colour filter.
            manager.applyDefaultTint(view);
            assertNull(view.getBackground().getColorFilter());
        } finally {
            // Resets the shared SDK options and the property so that later tests start clean.
            UnicornCore.getOptions().uiCustomization = null;
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    public static FileServer serve(String path, String body) throws Exception {
        File dir = Files.createTempDirectory("kf").toFile();
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes());
        FileServer server = FileServer.start(dir);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms (about 5 s), idling the main looper so that posted callbacks
        // run. The final assert turns a timeout into a failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
