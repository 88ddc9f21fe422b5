package com.bridanix.certificatePhoto.start;

import com.bridanix.certificatePhoto.MyApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The app's start on this machine: Android is hosted by Robolectric, with MyApp as the
 * application. {@code Launch <name> [args]} calls {@code <Name>Example.run(args)} on the main thread.
 */
public class Launch {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: Launch <app|base|tip|access|kf|ads> [args]");
            System.exit(2);
        }
        // the sandbox loads its own copy of this class, so the arguments travel as a property
        System.setProperty("launch.args", String.join("\n", args));
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = MyApp.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            String[] args = System.getProperty("launch.args").split("\n", -1);
            String name = args[0];
            Class<?> example = Class.forName(Launch.class.getPackage().getName() + "."
                    + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Example");
            example.getMethod("run", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
    }
}
