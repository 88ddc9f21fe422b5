/*
 * Keeps the current user as JSON in the app's SharedPreferences.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bridanix.certificatePhoto.bean.UserModel;

public class UserHelper {

    private static final String FILE_NAME = "user";
    private static final String KEY_USER = "user";

    public static void saveUser(Context context, UserModel userModel) {
        prefs(context).edit().putString(KEY_USER, JSON.toJSONString(userModel)).apply();
    }

    /** The stored user, or an empty one when none was saved yet. */
    public static UserModel getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        if (json == null) {
            return new UserModel();
        }
        return JSON.parseObject(json, UserModel.class);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
