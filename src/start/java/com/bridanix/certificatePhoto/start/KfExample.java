/*
 * Runs the customer-service pieces end to end under Robolectric against a local FileServer. First
 * it writes a UI config, an upload reply and a 40x30 PNG into a temp folder, points
 * ServerSetting.PROPERTY at the server and starts the SDKs. It then exercises each piece in turn
 * and prints what it sees. Asynchronous results are waited for with await, which polls a condition
 * while idling the main looper so that callbacks posted there can run. The finally block clears
 * the property and stops the server, even when a step throws.
 */
package com.bridanix.certificatePhoto.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.certificatePhoto.MyApp;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.kf.KfUserInfoStore;
import com.qiyukf.A2uiElement;
import com.qiyukf.AnnexImageGetter;
import com.qiyukf.AnnexSelector;
import com.qiyukf.LiteralExpression;
import com.qiyukf.UiConfigManager;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.ServiceWindowActivity;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.ui.a2ui.A2uiUploadController;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.FileServer;

/** The customer-service pieces: UI config, images in text, annex selector, attachment field, service window. */
public class KfExample {
    public static void run(String[] args) throws Exception {
        File dir = Files.createTempDirectory("kf-example").toFile();
        // Each file sits under the path that will be requested from the server, so the config
        // request is answered by webapi/sdk/uiconfig.json; its JSON carries a theme switch and two
        // colours.
        write(dir, "webapi/sdk/uiconfig.json",
                "{\"themeSwitch\":1,\"theme\":{\"color\":\"#FF6600\"},\"colorSetting\":{\"color\":\"#337EFF\"}}");
        write(dir, "webapi/sdk/upload", "{\"code\":200}");
        // Written empty first so that write creates the img folder, then overwritten by ImageIO
        // with a real 40x30 image; the text-image wait below checks for that 40-pixel width.
        File png = write(dir, "img/photo.png", "");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        FileServer server = FileServer.start(dir);
        // Set before initSdks, so anything initSdks reads from this property already sees the
        // stub's address.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        MyApp.getInstance().initSdks();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // UI config from the customer-service server
            UiConfigManager config = UiConfigManager.getInstance();
            // A one-slot array lets the anonymous callback hand its result out, since captured
            // locals must be effectively final; null means no answer yet.
            String[] answer = new String[1];
            config.initConfig(new RequestCallbackWrapper<Boolean>() {
                @Override
                public void onResult(int code, Boolean result, Throwable exception) {
                    answer[0] = code + " " + result;
                }
            });
            // await gives up after about 5 seconds without throwing, so a missing answer shows up
            // as "initConfig -> null" in the print.
            await(() -> answer[0] != null);
            System.out.println("initConfig -> " + answer[0] + ", style enabled " + config.isStyleEnabled()
                    + ", hyperlink default " + config.isHyperLinkDefault());

            // an image inside a TextView: placeholder first, then the loaded picture
            TextView text = new TextView(activity);
            String img = server.url() + "img/photo.png";
            text.setText(Html.fromHtml("photo <img src=\"" + img + "\"/>", Html.FROM_HTML_MODE_LEGACY,
                    new AnnexImageGetter(text), null));
            // The first ImageSpan is the one built for the img tag; the wait below polls this same
            // span until its drawable reports the PNG's 40-pixel width.
            ImageSpan span = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
            System.out.println("image in text, placeholder: " + span.getDrawable().getBounds());
            await(() -> span.getDrawable().getBounds().width() == 40);
            System.out.println("image in text, loaded:      " + span.getDrawable().getBounds());

            // the annex selector: confirming another annex applies it
            AnnexSelector selector = new AnnexSelector(activity,
                    Arrays.asList(new Item(Uri.parse(img)), new Item(Uri.parse(img + "?2"))), img,
                    value -> System.out.println("selector applied " + value));
            selector.show();
            // The dialog's content root holds a layout whose child 0 is the list and child 1 the
            // confirm button; position 1 is the second item, the "?2" URL, which differs from the
            // current img.
            ViewGroup content = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
            ((android.widget.ListView) content.getChildAt(0)).performItemClick(null, 1, 1);
            ((Button) content.getChildAt(1)).performClick();
            // Prints whether the dialog is still showing after the confirm click.
            System.out.println("selector showing after confirm: " + selector.isShowing());

            // an expression node and a visitor
            LiteralExpression literal = new LiteralExpression("a");
            // The visitor lambda receives the node itself, so e.getValue() reads the literal's
            // value, "a".
            literal.accept(e -> System.out.println("visitor got " + e + " with value " + e.getValue()));

            // the attachment field: one upload done, one unreadable file
            A2uiUploadController controller = new A2uiUploadController(activity, true);
            // The attachment layout is built by reflection from its first declared constructor,
            // made accessible first. The arguments (context, an element with maxCount 3, a label,
            // two empty strings, the controller, false and a no-op Runnable) must match that
            // constructor's parameters, or newInstance throws.
            Class<?> layoutClass = Class.forName("com.qiyukf.unicorn.ui.a2ui.A2uiAttachmentLayout");
            Constructor<?> constructor = layoutClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            LinearLayout field = (LinearLayout) constructor.newInstance(activity,
                    new A2uiElement(JSONObject.parseObject("{\"maxCount\":\"3\"}")), "Photos", "", "",
                    controller, false, (Runnable) () -> { });
            // The real PNG is uploaded against the stub's {"code":200} reply, while missing.png
            // was never written, so reading it fails and its tile is expected to end with error
            // text.
            controller.addItem(Uri.fromFile(png), "photo.png", "image/png");
            controller.addItem(Uri.fromFile(new File(dir, "missing.png")), "missing.png", "image/png");
            // Child 1 of the field is taken as the tile grid that tiles walks.
            ViewGroup grid = (ViewGroup) field.getChildAt(1);
            System.out.println("attachment tiles right after adding: " + tiles(grid));
            // Waits until no tile still has a spinner, meaning both adds have finished one way or
            // the other.
            await(() -> !tiles(grid).contains("uploading"));
            System.out.println("attachment tiles after upload:      " + tiles(grid));

            // the service window shows the stored user info
            KfUserInfoStore.saveUserInfo("{\"name\":\"Ann\",\"phone\":\"555-0100\"}");
            UnicornCore.openServiceWindow(activity);
            // Under Robolectric the start is only recorded as an Intent, so the window activity is
            // built from that Intent and gets the same extras.
            Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
            ServiceWindowActivity window = Robolectric.buildActivity(ServiceWindowActivity.class, intent).setup().get();
            ViewGroup windowContent = (ViewGroup) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            System.out.println("service window shows: " + ((TextView) windowContent.getChildAt(0)).getText());
            System.out.println("requests: " + server.requests);
        } finally {
            System.clearProperty(ServerSetting.PROPERTY);
            server.stop();
        }
    }

    /** Each tile's label, with its spinner or error text. */
    private static String tiles(ViewGroup grid) {
        // Child 0 of each tile is the photo container, whose content description is the label. A
        // second tile child is read as error text; otherwise a ProgressBar at photo child 2 marks
        // an upload in progress. For example, one finished and one failed tile print
        // "[photo.png][missing.png: <error text>]".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup tile = (ViewGroup) grid.getChildAt(i);
            ViewGroup photo = (ViewGroup) tile.getChildAt(0);
            sb.append('[').append(photo.getContentDescription())
                    .append(tile.getChildCount() > 1 ? ": " + ((TextView) tile.getChildAt(1)).getText()
                            : photo.getChildAt(2) instanceof ProgressBar ? ": uploading" : "").append(']');
        }
        return sb.toString();
    }

    /**
     * Creates any missing parent folders, writes the body in the default charset and returns the
     * file so callers can write to it again.
     */
    private static File write(File dir, String path, String body) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes());
        return file;
    }

    /**
     * Makes up to 250 rounds of a 20 ms sleep followed by draining the main looper, about 5
     * seconds at most. It returns silently on timeout, leaving the caller's next print to show the
     * state it reached.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
