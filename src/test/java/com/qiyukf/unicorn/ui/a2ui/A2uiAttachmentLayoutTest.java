/*
 * Drives an A2uiUploadController together with the A2uiAttachmentLayout that shows its items as
 * tiles in a grid, with at most 2 items. The upload endpoint on a local server answers "{}". The
 * test follows each item's status through "uploading", "done" and "error" and checks what its tile
 * offers at each state. It then checks that a read-only layout hides the delete icon and the
 * layout's second child.
 */
package com.qiyukf.unicorn.ui.a2ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.qiyukf.A2uiElement;
import com.qiyukf.AnnexTest;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class A2uiAttachmentLayoutTest {
    @Test
    public void tilesFollowItemStates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnicornCore.getOptions().imageLoader = new AnnexTest.Loader();
        FileServer server = AnnexTest.serve("webapi/sdk/upload", "{}");
        File upload = File.createTempFile("img", ".png");
        try {
            A2uiUploadController c = new A2uiUploadController(activity, true);
            A2uiElement element = new A2uiElement(JSON.parseObject("{\"maxCount\":\"2\"}"));
            // The layout's first child is the tile grid, and its second child is shown by clicking
            // the grid's second child.
            A2uiAttachmentLayout layout = new A2uiAttachmentLayout(activity, element, "", "", "", c, false, () -> { });
            ViewGroup grid = (ViewGroup) layout.getChildAt(0);
            c.addItem(Uri.fromFile(upload), "a.png", "image/png");
            // While an item uploads, the third child of its photo frame is a progress bar.
            assertTrue(photo(grid, 0).getChildAt(2) instanceof ProgressBar);
            AnnexTest.await(() -> "done".equals(c.items.get(0).status));
            assertTrue(photo(grid, 0).hasOnClickListeners());
            // One finished item still gives two grid children.
            assertEquals(2, grid.getChildCount());
            photo(grid, 1).performClick();
            assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
            // Appending "x" names a file that does not exist, so the upload fails and is marked
            // not retryable.
            c.addItem(Uri.fromFile(new File(upload + "x")), "b.png", "image/png");
            AnnexTest.await(() -> "error".equals(c.items.get(1).status));
            assertEquals(2, grid.getChildCount());
            assertFalse(c.items.get(1).retryable);
            // an upload that cannot connect may be retried
            server.stop();
            // With the server stopped, c.png fails to connect. Removing the first item moves it to
            // index 0, and clicking its third child restarts the upload.
            c.removeItem(c.items.get(1));
            c.addItem(Uri.fromFile(upload), "c.png", "image/png");
            AnnexTest.await(() -> "error".equals(c.items.get(1).status));
            c.removeItem(c.items.get(0));
            photo(grid, 0).getChildAt(2).performClick();
            assertEquals("uploading", c.items.get(0).status);
            A2uiAttachmentLayout readOnly = new A2uiAttachmentLayout(activity, element, "", "", "", c, true, () -> { });
            assertEquals(View.GONE, readOnly.findViewById(R.id.ysf_iv_delete).getVisibility());
            assertEquals(View.GONE, readOnly.getChildAt(1).getVisibility());
        } finally {
            System.clearProperty("server.url");
            server.stop();
        }
    }

    /**
     * Returns the photo frame of the tile at index in the grid.
     */
    static ViewGroup photo(ViewGroup grid, int index) {
        return grid.getChildAt(index).findViewById(R.id.ysf_fl_Photo);
    }
}
