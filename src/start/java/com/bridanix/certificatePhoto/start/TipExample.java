/*
 * Drives the tip dialogs and the image loader under Robolectric against a FileServer rooted at a
 * temp folder. The server address goes into ServerSetting.PROPERTY before anything asks for it.
 * Tip files are fetched from that server, so a dialog appears only after sleeping and idling the
 * main looper, which is what show and settle do. Counts read from server.requests show whether a
 * call reached the network, and the finally block stops the server and clears the property.
 */
package com.bridanix.certificatePhoto.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.certificatePhoto.R;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.commonui.CommonUi;
import com.bridanix.library.commonui.tip.ShowStrategy;
import com.bridanix.library.kf.GlideImageLoader;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.FileServer;

/**
 * Serves two tip files and an image from a temp folder, shows both tip dialogs, clicks a button
 * of each, asks with a strategy that says no, then loads the image through the customer-service image loader.
 */
public class TipExample {

    public static void run(String[] args) throws Exception {
        File root = Files.createTempDirectory("tip").toFile();
        FileServer server = FileServer.start(root);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "png", new File(root, "tip.png"));
        // tip.json carries cancel and confirm labels and no image; tip2.json embeds the server's
        // URL for tip.png and gives its buttons as an array.
        write(new File(root, "tip.json"), "{\"title\":\"New template\",\"content\":\"Visa photos are in.\","
                + "\"cancel\":\"Later\",\"confirm\":\"Look\"}");
        write(new File(root, "tip2.json"), "{\"title\":\"Offer\",\"content\":\"With picture.\",\"img\":\""
                + server.url() + "tip.png\",\"buttons\":[\"Take it\",\"No thanks\"]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            CommonUi.showTipDlg(activity, (index, text) -> System.out.println("  clicked " + index + " " + text));
            // Passing null lets any dialog end the wait. The first dialog is then kept, so the
            // following show waits for a newer one instead of seeing the same dialog again.
            show(null);
            Dialog first = ShadowDialog.getLatestDialog();
            CommonUi.showTipDlg2(activity, (index, text) -> System.out.println("  clicked " + index + " " + text));
            show(first);
            // Request count before the refused call: a difference of 0 in the next print means the
            // refusal stopped even the fetch of the tip file.
            int before = server.requests.size();
            CommonUi.showTipDlg(activity, new ShowStrategy() {
                public boolean isShowDialog() {
                    return false;
                }

                public void showed() {
                    System.out.println("  showed (not expected)");
                }
            }, null);
            System.out.println("strategy says no: new requests " + (server.requests.size() - before));

            GlideImageLoader loader = new GlideImageLoader(RuntimeEnvironment.getApplication());
            Bitmap[] got = new Bitmap[1];
            // Asks for 60x30 from a 120x60 source, so the printed size shows whether the loader
            // scaled the image.
            loader.loadImage(server.url() + "tip.png", 60, 30, new ImageLoaderListener() {
                public void onLoadComplete(Bitmap bitmap) {
                    got[0] = bitmap;
                }

                public void onLoadFailed(Throwable throwable) {
                }
            });
            // Up to 300 settles, about 6 seconds; on timeout got[0] stays null and prints as
            // "null".
            for (int i = 0; i < 300 && got[0] == null; i++) settle();
            System.out.println("loadImage(60x30): " + size(got[0]));
            // a synchronous load must run off the main thread
            Thread thread = new Thread(() -> {
                // Dimensions of 0 and 0 are passed for both synchronous loads; none.png was never
                // written, so that load's result is printed through size, which turns a null
                // bitmap into "null".
                System.out.println("loadImageSync: " + size(loader.loadImageSync(server.url() + "tip.png", 0, 0)));
                System.out.println("loadImageSync(missing): " + size(loader.loadImageSync(server.url() + "none.png", 0, 0)));
            });
            thread.start();
            // join blocks the caller until both synchronous loads have printed, so the request
            // list below includes them.
            thread.join();
            System.out.println("requests: " + server.requests);
        } finally {
            server.stop();
            System.clearProperty(ServerSetting.PROPERTY);
        }
    }

    /** Waits for a dialog newer than the given one, prints it and clicks its first button. */
    private static void show(Dialog before) throws InterruptedException {
        // Ends early once the latest dialog differs from before; the comparison is by identity, so
        // with null any dialog ends the wait, and after 300 rounds, about 6 seconds, "no dialog"
        // is printed.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == before) {
            System.out.println("no dialog");
            return;
        }
        System.out.println("dialog: " + text(dialog, R.id.tip_title) + " / " + text(dialog, R.id.tip_content)
                + (dialog.findViewById(R.id.tip_image).isShown() ? " / with image" : ""));
        ((ViewGroup) dialog.findViewById(R.id.tip_buttons)).getChildAt(0).performClick();
        // The click goes to child 0 of the button row, and this print shows whether that click
        // dismissed the dialog.
        System.out.println("  showing after click: " + dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String size(Bitmap bitmap) {
        // A null bitmap, as from a failed load, prints as "null" instead of throwing.
        return bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sleeps first so background loads can progress, then runs whatever they posted to the main
     * looper.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }
}
