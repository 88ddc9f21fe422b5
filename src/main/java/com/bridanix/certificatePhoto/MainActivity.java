/*
 * Flutter host activity: while the engine is configured it registers the app and push
 * method-channel handlers on it, and every permission result goes to AppMethodChannelHandler and
 * then PermissionRequester after the superclass has seen it.
 */
package com.bridanix.certificatePhoto;

import androidx.annotation.NonNull;

import app.flutter.plugins.AppMethodChannelHandler;
import app.flutter.plugins.PushMethodChannelHandler;
import helper.PermissionRequester;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass registers the generated plugins first; both handlers are then added to
        // the same engine.
        super.configureFlutterEngine(flutterEngine);
        AppMethodChannelHandler.register(this, flutterEngine);
        PushMethodChannelHandler.register(this, flutterEngine);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppMethodChannelHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
