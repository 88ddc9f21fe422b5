/*
 * Module for strings in a SharedPreferences file of YyInter.application named by the Bundle's
 * "fileName".
 */
package com.bridanix.library.base.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bridanix.library.base.YyInter;

/** Strings kept in SharedPreferences: saveToSp (fileName, key, value), getToSp (fileName, key, defaultValue). */
class StorageModule implements BaseExternal.Module {

    @Override
    public Response obtain(Request request) {
        Bundle args = (Bundle) request.args;
        // The file is opened before the action is checked, so any action needs a Bundle argument.
        SharedPreferences sp = YyInter.application.getSharedPreferences(args.getString("fileName"), Context.MODE_PRIVATE);
        if ("saveToSp".equals(request.action)) {
            sp.edit().putString(args.getString("key"), args.getString("value")).apply();
            // apply commits in the background, so true means the edit was queued, not yet on disk.
            return new Response(true);
        }
        if ("getToSp".equals(request.action)) {
            return new Response(sp.getString(args.getString("key"), args.getString("defaultValue")));
        }
        return null;
    }
}
