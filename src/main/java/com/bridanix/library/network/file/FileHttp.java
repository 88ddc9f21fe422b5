package com.bridanix.library.network.file;

import android.app.Application;

import com.bridanix.library.base.net.ServerSetting;

/** A file at serverUrl + fileName, kept under the app's files folder by its kind. */
public class FileHttp extends AbsFileHttp {

    public FileHttp(Application application, FileSourceConfig config) {
        super(application, config);
    }

    @Override
    protected void init(Application application, FileSourceConfig config) {
        dataUrl = ServerSetting.resolve(config.serverUrl + config.fileName);
        headUrl = dataUrl;
        tagKey = toFileKey(config.fileName);
        localPath = application.getFilesDir().getAbsolutePath() + getPathPrefix(config.type) + config.fileName;
    }
}
