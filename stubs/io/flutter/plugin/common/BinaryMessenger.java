/*
 * Stand-in for Flutter's engine (not served): the messenger plays the Dart side. A call from Dart
 * goes to the handler registered under its channel's name, and the reply comes back through the
 * Result; a call from Java to Dart is printed and kept in sentToDart.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Every call Java sent to Dart, as "channel method arguments". */
    public final List<String> sentToDart = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void toDart(String channel, MethodCall call) {
        String line = channel + " " + call.method + " " + call.arguments;
        sentToDart.add(line);
        System.out.println("invokeMethod " + line);
    }

    /** A call from Dart; with no handler on the channel the reply is notImplemented. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
