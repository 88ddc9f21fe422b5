/*
 * Tests the tip dialogs under Robolectric against a FileServer serving one tip file from a
 * TemporaryFolder. serve starts the server, points ServerSetting.PROPERTY at it and writes the
 * file, swapping the URL/ marker for the server address so image links lead to the stub. The
 * shared strategy allows two checks and then refuses, and counts showed calls; the image test
 * relies on this to tell which calls went through.
 */
package com.bridanix.library.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.certificatePhoto.R;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.commonui.tip.ShowStrategy;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer server;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String clicked;
    private int allowed = 2, showed;
    private final ShowStrategy strategy = new ShowStrategy() {
        public boolean isShowDialog() {
            // Post-decrement: it answers true while allowed is 2 and then 1, and false from then
            // on, with allowed going negative.
            return allowed-- > 0;
        }

        public void showed() {
            showed++;
        }
    };

    private void serve(String name, String json) throws Exception {
        server = FileServer.start(folder.getRoot());
        System.setProperty(ServerSetting.PROPERTY, server.url());
        Files.write(new File(folder.getRoot(), name).toPath(), json.replace("URL/", server.url()).getBytes("UTF-8"));
    }

    private Dialog await(BooleanSupplier done) throws Exception {
        // Up to 300 rounds of 20 ms sleep then idling; the latest dialog is returned either way,
        // or null if none was shown.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void stop() {
        // serve is the only place server is set, so every test must call serve before stop runs.
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop();
    }

    @Test
    public void textTipShowsAndClickReachesCallbackAndCloses() throws Exception {
        serve("tip.json", "{\"title\":\"Hi\",\"content\":\"Body\",\"cancel\":\"No\",\"confirm\":\"Yes\"}");
        // The callback joins index and text, so button 1 labelled "Yes" records "1Yes".
        CommonUi.showTipDlg(activity, (i, text) -> clicked = i + text);
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.tip_content)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.tip_buttons)).getChildAt(1).performClick();
        assertEquals("1Yes", clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageTipShowsOnlyOnceDownloadedAndStrategyGates() throws Exception {
        serve("tip2.json", "{\"title\":\"T\",\"img\":\"URL/i.png\",\"buttons\":[\"A\"]}");
        CommonUi.showTipDlg2(activity, strategy, null);
        // i.png does not exist yet: the fetch is made but no dialog appears, and this call uses
        // the first of the two allowances.
        assertNull(await(() -> server.requests.contains("GET /i.png")));
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("i.png"));
        // With the image written, this call uses the second allowance and shows, so showed becomes
        // 1; the following call is refused with allowed at 0 and makes no request.
        CommonUi.showTipDlg2(activity, strategy, null);
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tip_image).getVisibility());
        assertEquals(1, showed);
        int requests = server.requests.size();
        CommonUi.showTipDlg(activity, strategy, null);
        assertEquals(requests, server.requests.size());
    }
}
