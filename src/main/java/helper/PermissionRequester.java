/*
 * Asks for the permissions not yet granted and answers true only when all of them are granted.
 * The activity forwards its onRequestPermissionsResult here to finish a pending request.
 */
package helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bridanix.library.base.iml.Callback;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    public static final int REQUEST_CODE = 101;

    /** The callback of the one request awaiting an answer. */
    private static Callback<Boolean> pending;

    /**
     * @param label what the permissions are for, e.g. "存储权限"
     * @param names the permission names shown to the user
     */
    public static void requestPermissions(Activity activity, String label, List<String> names,
                                          Callback<Boolean> callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.callback(true);
            return;
        }
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        Callback<Boolean> callback = pending;
        pending = null;
        callback.callback(granted);
    }
}
