/*
 * Fetches a remote text file, keeps a local copy, and checks the server's ETag before downloading
 * again. A HEAD request to headUrl yields the MD5 of the ETag. If that differs from the tag stored
 * under tagKey, a GET to dataUrl fetches the body, which is written to localPath before the new
 * tag is saved. When the server yields nothing new, the local file is read instead. load runs this
 * off the main thread and reports on the main thread; getData runs it inline unless the
 * useCachedData flag lets it return the last in-memory result.
 */
package com.bridanix.library.network.file;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.thread.ThreadPool;
import com.bridanix.library.base.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbsFileHttp implements FileDataProvider {

    /**
     * Bound to the main looper so callbackOnMain can post results to the UI thread from worker
     * threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * dataUrl, headUrl, tagKey and localPath are read by the fetch and file methods but never
     * assigned in this class, so they must be set before load or getData runs.
     */
    protected String dataUrl;
    protected String headUrl;
    protected String tagKey;
    protected String localPath;
    //是否使用上次含有数据的数据
    private boolean useCachedData = false;
    /**
     * Per-instance copy of the last non-empty result from loadSync or load; it stays null until
     * one of them stores one.
     */
    private String cachedData;

    public AbsFileHttp(Application application, FileSourceConfig config) {
        // init is called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        init(application, config);
    }

    /** Sets dataUrl, headUrl, tagKey and localPath from the config. */
    protected abstract void init(Application application, FileSourceConfig config);

    protected String getPathPrefix(FileHttpType type) {
        //不同类型的文件存放的路径
        String pathPrefix;
        // Only AD and SCRIPT get a folder; any other type gets an empty prefix.
        switch (type) {
            case AD:
                pathPrefix = "/adconfig/";
                break;
            case SCRIPT:
                pathPrefix = "/scriptconfig/";
                break;
            default:
                pathPrefix = "";
                break;
        }
        return pathPrefix;
    }

    /**
     * 将文件名中的 “.” 替换为 “_”
     *
     * @param fileName 文件名称
     * @return 替换后的名称
     */
    protected String toFileKey(String fileName) {
        // For example, "ad.config.json" becomes "ad_config_json".
        return fileName.replace(".", "_");
    }

    @Override
    public void load(Callback<String> callback) {
        // Network and file I/O must stay off the main thread, so a main-thread call is moved to
        // the pool. From any other thread the work runs inline and blocks the caller.
        if (BaseUtils.isMainThread()) {
            ThreadPool.get().execute(() -> loadOnWorker(callback));
        } else {
            loadAsync(callback);
        }
    }

    @Override
    public String getData() {
        // With the flag false, this does blocking network and file I/O on the calling thread. With
        // it true, it returns this instance's cachedData, which is null if neither loadSync nor
        // load stored a result.
        if (!useCachedData) return loadSync();
        else return cachedData;
    }

    private void loadOnWorker(Callback<String> callback) {
        loadAsync(callback);
    }

    /**
     * Server data is tried first, then the local file, and the first non-empty value is cached and
     * returned. An exception, or both sources empty, gives "" and leaves cachedData unchanged.
     */
    private String loadSync() {
        try {
            String serverData = fetchServerData();
            YyLog.e("AbsFileHttp[handleWidgetsLogic]: serverData:" + serverData);
            if (!TextUtils.isEmpty(serverData)) {
                cachedData = serverData;
                return cachedData;
            }
            String localData = readLocalData();
            YyLog.e("AbsFileHttp[handleWidgetsLogic]: localData:" + localData);
            if (!TextUtils.isEmpty(localData)) {
                cachedData = localData;
                return cachedData;
            }
        } catch (Exception e) {
            YyLog.e("AbsFileHttp[loadSync]: e:" + e);
        }
        return "";
    }

    /**
     * Same order as loadSync, and the non-empty result is cached as well as sent through
     * callbackOnMain. When nothing is found, or an exception is thrown, the callback receives "".
     */
    private void loadAsync(Callback<String> callback) {
        try {
            String serverData = fetchServerData();
            YyLog.e("AbsFileHttp[handleWidgetsLogic]: serverData:" + serverData);
            if (!TextUtils.isEmpty(serverData)) {
                cachedData = serverData;
                callbackOnMain(callback, serverData);
                return;
            }
            String localData = readLocalData();
            YyLog.e("AbsFileHttp[handleWidgetsLogic]: localData:" + localData);
            if (!TextUtils.isEmpty(localData)) {
                cachedData = localData;
                callbackOnMain(callback, localData);
                return;
            }
            callbackOnMain(callback, "");
        } catch (Exception e) {
            YyLog.e("AbsFileHttp[loadAsync]: e:" + e);
            callbackOnMain(callback, "");
        }
    }

    protected void callbackOnMain(Callback<String> callback, String result) {
        // A null callback drops the result, but the fetch and any file write have already
        // happened.
        if (callback == null) {
            return;
        }

        // Already on the main thread, so the callback is called directly rather than posted.
        if (BaseUtils.isMainThread()) {
            callback.callback(result);
        } else {
            mainHandler.post(() -> deliverResult(callback, result));
        }
    }

    private static void deliverResult(Callback<String> callback, String result) {
        callback.callback(result);
    }

    private String readLocalData() {
        File localFile = new File(localPath);
        // Returns null rather than "" when the file is missing or empty, which is why callers test
        // with TextUtils.isEmpty.
        if (!localFile.exists()) {
            YyLog.e("AbsFileHttp[getLocalData]: localFile is not exists");
            return null;
        }
        String localText = readFile(localFile);
        if (TextUtils.isEmpty(localText)) {
            YyLog.e("BaseWidget[getLocalWidgets]: localWidgets is null");
            return null;
        }
        return localText;
    }

    private String fetchServerData() {
        // Each null returned below tells the caller to fall back to the local file. Only a changed
        // tag followed by a successful body download returns server text.
        FetchResult fetchResult = fetchETag();
        if (!fetchResult.isSuccess()) {
            useCachedData = false;
            YyLog.e("AbsFileHttp[getServerData]: tag is null");
            return null;
        }
        String tag = fetchResult.data;
        // Success with an empty tag means the server sent no ETag, so the body is not downloaded
        // and the flag is set true.
        if (TextUtils.isEmpty(tag)) {
            useCachedData = true;
            YyLog.e("AbsFileHttp[getServerData]: tag is null");
            return null;
        }
        // The stored tag is the MD5 of the ETag recorded by saveToFile, so equal values mean the
        // local file already matches the server.
        String localTag = FileTagStore.getTag(tagKey);
        if (!TextUtils.equals(tag, localTag)) {
            FetchResult bodyResult = fetchServerBody();
            if (!bodyResult.isSuccess()) {
                useCachedData = false;
                YyLog.e("AbsFileHttp[getServerData]: serverWidgets is null");
                return null;
            }
            // Written to disk before the flag flips, so a later fallback to readLocalData finds
            // the new content. If the write fails, the body is still returned this once.
            saveToFile(bodyResult.data, tag);
            useCachedData = true;
            return bodyResult.data;
        } else {
            useCachedData = true;
            YyLog.e("AbsFileHttp[getServerData]: localTag is diff to tag");
            return null;
        }

    }

    /**
     * Rebuilds the text line by line with "\n" after each line, decoded with the platform default
     * charset, so "a\nb" reads back as "a\nb\n". An IOException yields null.
     */
    private String readFile(File file) {

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String data;
            StringBuilder builder = new StringBuilder();
            while ((data = bufferedReader.readLine()) != null) {
                builder.append(data).append("\n");
            }
            inputStream.close();
            return builder.toString();
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private void saveToFile(String fileContent, String tagValue) {
        File localFile = new File(localPath);
        File parentDir = localFile.getParentFile();
        // Creates missing parent folders so that the first download can be written.
        if (!parentDir.exists()) parentDir.mkdirs();

        FileWriter writer = null;
        try {
            writer = new FileWriter(localFile);
            writer.write(fileContent);
            writer.flush();
            writer.close();
            // The tag is saved only after the content is flushed. A failed write therefore keeps
            // the old tag, and the next HEAD check triggers a fresh download.
            FileTagStore.saveTag(tagKey, tagValue);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 服务器数据的TAG信息
     *
     * @return 服务器数据的TAG信息
     */
    private FetchResult fetchETag() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(headUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // HEAD returns headers only, so checking for a change transfers no body; the connect
            // timeout is 3000 ms.
            connection.setRequestMethod("HEAD");
            connection.setUseCaches(true);
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(3000);
            connection.connect();
            //请求的状态码
            int resultCode = connection.getResponseCode();
            // The ETag is hashed with BaseUtils.md5 before it is compared or stored. A missing
            // header still counts as success, with empty data.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                String eTag = connection.getHeaderField("ETag");
                if (TextUtils.isEmpty(eTag)) {
                    return FetchResult.create(FetchResult.SUCCESS, "success").withData("");
                } else {
                    return FetchResult.create(FetchResult.SUCCESS, "success").withData(BaseUtils.md5(eTag));
                }
            } else {
                // Non-200 codes carry the code in the message, for example "fail-code:404".
                return FetchResult.create(4098, "fail-code:" + resultCode);
            }

        } catch (IOException e) {
            YyLog.e("BaseWidget[getETag]: e:" + e.toString());
            return FetchResult.create(4097, "ext:" + e);
        } finally {
            try {
                if (connection != null) {
                    // Disconnect errors are swallowed so they cannot replace the result being
                    // returned.
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 服务器数据的实际内容
     *
     * @return 服务器数据的字符串内容
     */
    private FetchResult fetchServerBody() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(dataUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setUseCaches(true);
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(3000);
            connection.connect();
            //请求的状态码
            int resultCode = connection.getResponseCode();
            StringBuilder result = new StringBuilder();
            // Only a 200 response reads the body; any other code gives a failure result with no
            // data.
            if (resultCode == HttpURLConnection.HTTP_OK) {
                // Each line is followed by "\n", matching readFile, so plain \n-separated text
                // read back from disk equals what was downloaded.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String data;
                while ((data = bufferedReader.readLine()) != null) {
                    result.append(data).append("\n");
                }
                bufferedReader.close();
                return FetchResult.create(FetchResult.SUCCESS, "success").withData(result.toString());
            } else {
                return FetchResult.create(4098, "fail");
            }

        } catch (IOException e) {
            return FetchResult.create(4097, "ext:" + e);
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
        }
    }
}
