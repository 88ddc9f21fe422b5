/* Stand-in for Flutter's engine (not served): holds the messenger that plays the Dart side. */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public static class DartExecutor {
        private final BinaryMessenger messenger = new BinaryMessenger();

        public BinaryMessenger getBinaryMessenger() {
            return messenger;
        }
    }
}
