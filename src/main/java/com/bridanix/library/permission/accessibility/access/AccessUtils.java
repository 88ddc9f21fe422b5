/*
 * Shows and removes two overlay windows and keeps a locally cached accessibility guide: a text
 * plus an ordered image list fetched from a server endpoint. accessPath posts device model, brand
 * and system name. If any returned image is missing on disk, down downloads every image into
 * files/access_guide and stores the local paths under key "paths" and the rewritten record under
 * "paths2". Otherwise only the new text is merged into the stored record. getAccessRes and
 * getPaths read both keys back and fall back to bundled assets when storage is empty; all methods
 * share one singleton and its cached WindowManager.
 */
package com.bridanix.library.permission.accessibility.access;

import apng.ApngConfig;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.net.api.Api;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.base.thread.ThreadPool;
import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.base.utils.FileUtils;
import com.bridanix.library.base.utils.RomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage calls go through BaseExternal.syncObtain to the "com.bridanix.library.yystorage" module.
 * They all use file "access_path", with "paths2" holding the AccessRes JSON and "paths" holding a
 * JSON array of downloaded file paths.
 */
public final class AccessUtils {
    
    /**
     * Lazily created by get() with double-checked locking on the class object.
     */
    private static AccessUtils accessUtils;
    
    /**
     * Only accessPath reads this; when false, it makes no request, so the stored guide stays as it
     * is.
     */
    private boolean enable = true;
    
    /**
     * Cached from the first Context passed in, through its application context, so the window
     * service does not hold an Activity; the remove methods do nothing until a show method has set
     * it.
     */
    private WindowManager mWindowManager;
    private AccessWindowView accessWindowView;
    private WindowManager.LayoutParams accessWindowViewParams;
    private AccessDisWindowView accessDisWindowView;
    private WindowManager.LayoutParams accessDisWindowViewParams;
    
    /**
     * Plain flag exposed through isDialogAccess and setDialogAccess; nothing else in this class
     * reads it.
     */
    private boolean isDialogAccess;
    
    private AccessUtils() {
    }
    
    public static AccessUtils get() {
        if (accessUtils == null) {
            synchronized (AccessUtils.class) {
                if (accessUtils == null) {
                    accessUtils = new AccessUtils();
                }
            }
        }
        return accessUtils;
    }
    
    /**
     * Both show methods call this before adding views, so it is always set before either remove
     * method can find a shown view.
     */
    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
    
    /**
     * Configures the shared ApngConfig instance with two false settings and the application; call
     * once before anything relies on that instance.
     */
    public void initApng(Application application) {
        ApngConfig config = ApngConfig.getInstance();
        config.OooOOoo(false);
        config.OooOo00(false);
        config.setApplication(application);
    }
    
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    
    /**
     * When showEX is true and the view is being re-added after an earlier removal, setPosition(0)
     * runs on it before it is shown again.
     */
    public void showAccessWindow(Context context, boolean showEX) {
        // Returning early avoids adding a view that is already attached, which the WindowManager
        // rejects.
        if (accessWindowView != null && accessWindowView.isShown()) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        if (accessWindowView == null) {
            accessWindowView = new AccessWindowView(context);
            if (accessWindowViewParams == null) {
                accessWindowViewParams = new WindowManager.LayoutParams();
                // Below API 26 the overlay uses TYPE_PHONE; from API 26 on, apps must use
                // TYPE_APPLICATION_OVERLAY for windows over other apps.
                if (Build.VERSION.SDK_INT < 26) {
                    accessWindowViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    accessWindowViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                accessWindowViewParams.format = PixelFormat.RGBA_8888;
                accessWindowViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                accessWindowViewParams.gravity = Gravity.TOP;
                // Makes the window 30dp narrower than the screen, anchored at the top. For
                // example, with a 1080px-wide screen at density 3, the width is 1080 - 90 = 990px.
                accessWindowViewParams.width = AccessScreenUtils.SCREEN_WIDTH - AccessScreenUtils.dip2px(30);
                accessWindowViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        } else {
            // This branch is reached only when the view exists but is not shown, which means
            // removeAccessWindow(false) kept it for reuse.
            if (showEX) {
                accessWindowView.setPosition(0);
            }
        }
        // The params stay in the field even after the view is cleared, so a recreated view gets
        // the same layout.
        this.accessWindowView.setParams(accessWindowViewParams);
        windowManager.addView(this.accessWindowView, accessWindowViewParams);
    }
    
    /**
     * With clear false, the view object is kept so a later showAccessWindow re-adds it; with clear
     * true, the next show builds a new view.
     */
    public void removeAccessWindow(boolean clear) {
        if (mWindowManager == null) {
            return;
        }
        if (accessWindowView != null && accessWindowView.isShown()) {
            mWindowManager.removeViewImmediate(accessWindowView);
            if (clear) {
                accessWindowView = null;
            }
        }
    }
    
    /**
     * Guarded by null rather than isShown, so a second call is ignored until removeAccessDisWindow
     * has nulled the view.
     */
    public void showAccessDisWindow(Context context) {
        if (accessDisWindowView != null) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        accessDisWindowView = new AccessDisWindowView(context);
        if (accessDisWindowViewParams == null) {
            accessDisWindowViewParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT < 26) {
                accessDisWindowViewParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                accessDisWindowViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            accessDisWindowViewParams.format = PixelFormat.RGBA_8888;
            accessDisWindowViewParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            accessDisWindowViewParams.gravity = Gravity.TOP | Gravity.START;
            // Puts the small window near the top right: its left edge is 80dp before the screen's
            // right edge and it sits 50dp down. With a 1080px screen at density 3, that gives x =
            // 840 and y = 150.
            accessDisWindowViewParams.x = AccessScreenUtils.SCREEN_WIDTH - AccessScreenUtils.dip2px(80);
            accessDisWindowViewParams.y = AccessScreenUtils.dip2px(50);
            accessDisWindowViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            accessDisWindowViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        this.accessDisWindowView.setParams(accessDisWindowViewParams);
        windowManager.addView(this.accessDisWindowView, accessDisWindowViewParams);
    }
    
    /**
     * Removal here always discards both the view and its params, whatever clear is, so the next
     * show rebuilds them from scratch.
     */
    public void removeAccessDisWindow(boolean clear) {
        if (mWindowManager == null) {
            return;
        }
        if (accessDisWindowView != null && accessDisWindowView.isShown()) {
            mWindowManager.removeViewImmediate(accessDisWindowView);
            accessDisWindowView = null;
            accessDisWindowViewParams = null;
        }
    }
    
    /**
     * The response is handled in the ApiCallback. A failure leaves the stored data unchanged, and
     * success with null data is ignored.
     */
    public void accessPath(Context context) {
        if (!enable) {
            return;
        }
        Map<String, String> requestBody = new HashMap<>(10);
        requestBody.put("model", Build.MODEL);
        requestBody.put("brand", Build.BRAND);
        // Sends "鸿蒙" when RomUtils detects HarmonyOS and "安卓" otherwise.
        requestBody.put("systemType", getSystemName());
        
        Api.api(ApiModel.value("fizz", "/free/start/assistImage", ApiType.ACCESS_IMAGE, JSON.toJSONString(requestBody)))
                .setApiConverter(json -> JSON.parseObject(json, AccessRes.class))
                .async(new ApiCallback<AccessRes>() {
                    @Override
                    public void onSuccess(AccessRes data, String msg, String originResponse) {
                        if (data != null) {
                            List<AccessRes.ImageListBean> imageList = data.getImageList();
                            // Downloads only when at least one image file is missing. A null or
                            // empty list counts as nothing to download, so only the text is
                            // updated.
                            if (needDown(imageList)) {
                                Collections.sort(imageList);
                                data.setImageList(imageList);
                                down(data);
                            } else {
                                // Merges into the stored record, or the built-in default record,
                                // so the cached image list is kept and only the text changes.
                                AccessRes accessRes = getAccessRes();
                                accessRes.setText(data.getText());
                                saveAccessRes(accessRes);
                            }
                        }
                    }
                    
                    @Override
                    public void onFail(int errorCode, String msg) {
                    
                    }
                });
    }
    
    /**
     * Runs on a ThreadPool thread. The old directory is wiped first, so files from a previous
     * image set never linger alongside the new ones.
     */
    private void down(AccessRes accessRes) {
        List<AccessRes.ImageListBean> imageList = accessRes.getImageList();
        File parent = getDownFile();
        ThreadPool.get().execute(() -> {
            FileUtils.deleteDirWithFile(parent);
            if (!parent.exists()) {
                parent.mkdir();
            }
            List<String> paths = new ArrayList<>();
            boolean success = false;
            Map<String, String> pathMap = new HashMap<>();
            for (AccessRes.ImageListBean imageListBean : imageList) {
                String url = imageListBean.getImageUrl();
                String fileName = getFileNameByUrl(url);
                File file = new File(parent, fileName);
                // Maps each remote URL to the local file it should be written to; the network
                // module's syncDownload receives this map.
                pathMap.put(url, file.getAbsolutePath());
                // Rewrites the bean in place to the local path, so the record saved on success
                // points at local files instead of the server.
                imageListBean.setImageUrl(file.getAbsolutePath());
                // The type is derived from the local name, whose extension comes from
                // getFileNameByUrl. For example, "a.webp" becomes "<md5>.jpg" and gets the type
                // "jpg".
                if (TextUtils.isEmpty(imageListBean.getImageType())) {
                    imageListBean.setImageType(getImageTypeByUrl(imageListBean.getImageUrl()));
                }
            }
            
            Response response = BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.network",
                    "syncDownload", pathMap));
            
            if (response != null) {
                Object data = response.data;
                if (data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    List<String> downs = bundle.getStringArrayList("paths");
                    // Counts as success only when the result Bundle lists at least one downloaded
                    // path; a null response or empty list clears the images in "paths2".
                    if (downs != null && !downs.isEmpty()) {
                        success = true;
                        paths.addAll(downs);
                    }
                }
            }
            
            // The downloaded paths overwrite the whole "paths" entry rather than being appended to
            // it.
            if (!paths.isEmpty()) {
                AccessUtils.get().addPaths(JSON.toJSONString(paths));
            }
            if (success) {
                saveAccessRes(accessRes);
            } else {
                // The old files were deleted above, so the record keeps the new text but no images
                // and the stored paths are emptied; the bundled guide shows until a download works.
                accessRes.setImageList(null);
                saveAccessRes(accessRes);
                AccessUtils.get().addPaths(JSON.toJSONString(paths));
            }
        });
    }
    
    /**
     * Defaults to "png" for any URL without a .gif, .png or .jpg ending.
     */
    private String getImageTypeByUrl(String url) {
        String type = "png";
        if (url.endsWith(".gif")) {
            type = "gif";
        } else if (url.endsWith(".png")) {
            type = "png";
        } else if (url.endsWith(".jpg")) {
            type = "jpg";
        }
        return type;
    }
    
    /**
     * Uses the same md5-based naming as down, so a file saved by an earlier download is recognised
     * by its URL.
     */
    private boolean needDown(List<AccessRes.ImageListBean> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            boolean needDown = false;
            File parent = getDownFile();
            for (AccessRes.ImageListBean bean : imageList) {
                String url = bean.getImageUrl();
                String fileName = getFileNameByUrl(url);
                File file = new File(parent.getAbsolutePath(), fileName);
                if (!file.exists()) {
                    needDown = true;
                    break;
                }
            }
            return needDown;
        }
        return false;
    }
    
    /**
     * The name is the md5 of the full URL plus an extension: ".gif" or ".png" when the URL ends
     * that way, otherwise ".jpg". For example, "x/a.jpeg" becomes "<md5>.jpg".
     */
    private String getFileNameByUrl(String url) {
        String fileName = BaseUtils.md5(url);
        fileName += ".jpg";
        if (url.endsWith(".gif")) {
            fileName = BaseUtils.md5(url) + ".gif";
        } else if (url.endsWith(".png")) {
            fileName = BaseUtils.md5(url) + ".png";
        }
        return fileName;
    }
    
    /**
     * Needs YyInter.application to be set before any download or needDown check.
     */
    private File getDownFile() {
        return new File(YyInter.application.getFilesDir(), "access_guide");
    }
    
    /**
     * Returns null when storage gives no response or an empty string; otherwise it parses the
     * "paths2" JSON into an AccessRes.
     */
    public AccessRes getLocalAccessRes() {
        Bundle requestBundle = new Bundle();
        requestBundle.putString("fileName", "access_path");
        requestBundle.putString("key", "paths2");
        requestBundle.putString("defaultValue", "");
        Response response = BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "getToSp", requestBundle));
        if (response == null) {
            return null;
        }
        String value = (String) response.data;
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return JSON.parseObject(value, AccessRes.class);
    }
    
    /**
     * Never returns null. Missing text gets the default "在无障碍中开启". A missing or empty image list
     * becomes one "apng" entry with sort 1 pointing at the bundled asset.
     */
    public AccessRes getAccessRes() {
        AccessRes localAccessRes = getLocalAccessRes();
        if (localAccessRes == null) {
            localAccessRes = new AccessRes();
        }
        if (TextUtils.isEmpty(localAccessRes.getText())) {
            localAccessRes.setText("在无障碍中开启");
        }
        if (localAccessRes.getImageList() == null || localAccessRes.getImageList().isEmpty()) {
            List<AccessRes.ImageListBean> imageList = new ArrayList<>();
            AccessRes.ImageListBean imageListBean = new AccessRes.ImageListBean();
            imageListBean.setSort(1);
            imageListBean.setImageType("apng");
            imageListBean.setImageUrl("assets://apng/pms_access.png");
            imageList.add(imageListBean);
            localAccessRes.setImageList(imageList);
        }
        return localAccessRes;
    }
    
    private String getSystemName() {
        if (RomUtils.checkIsHarmonyOS()) {
            return "鸿蒙";
        } else {
            return "安卓";
        }
    }
    
    /**
     * Overwrites the whole "paths2" entry with the record serialised as JSON.
     */
    public void saveAccessRes(AccessRes accessRes) {
        Bundle saveBundle = new Bundle();
        saveBundle.putString("fileName", "access_path");
        saveBundle.putString("key", "paths2");
        saveBundle.putString("value", JSON.toJSONString(accessRes));
        BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "saveToSp", saveBundle));
    }
    
    /**
     * SharedPreferences中存储的地址
     */
    public List<String> getSpPaths() {
        // Reads the JSON array that down stores through addPaths.
        Bundle requestBundle = new Bundle();
        requestBundle.putString("fileName", "access_path");
        requestBundle.putString("key", "paths");
        requestBundle.putString("defaultValue", "");
        Response response = BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "getToSp", requestBundle));
        if (response == null) {
            return new ArrayList<>();
        }
        String value = (String) response.data;
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        // Returns an empty list, never null, when the storage response is absent or blank.
        return JSON.parseArray(value, String.class);
    }
    
    /**
     * 有效的地址
     */
    public List<String> getPaths() {
        List<String> paths = getSpPaths();
        if (paths.isEmpty()) {
            paths = new ArrayList<>();
            paths.add("file:///android_asset/" + "pms_spa_access_1.png");
            paths.add("file:///android_asset/" + "pms_spa_access_2.png");
        }
        return paths;
    }
    
    /**
     * SharedPreferences中存储的地址
     */
    public void addPaths(String data) {
        // Replaces the stored "paths" value with the given JSON array string; it does not merge
        // with the existing paths.
        Bundle saveBundle = new Bundle();
        saveBundle.putString("fileName", "access_path");
        saveBundle.putString("key", "paths");
        saveBundle.putString("value", data);
        BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "saveToSp", saveBundle));
    }
    
    public boolean isDialogAccess() {
        return isDialogAccess;
    }
    
    public void setDialogAccess(boolean dialogAccess) {
        isDialogAccess = dialogAccess;
    }
}
