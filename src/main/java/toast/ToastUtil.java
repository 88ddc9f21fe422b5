/*
 * Shows a short toast on the application context.
 */
package toast;

import android.widget.Toast;

import com.bridanix.library.base.YyInter;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(YyInter.application, msg, Toast.LENGTH_SHORT).show();
    }
}
