package com.bridanix.library.network.file;

/** Where a file comes from: server address (ending in "/"), its kind and its name. */
public class FileSourceConfig {
    public final String serverUrl;
    public final FileHttpType type;
    public final String fileName;

    public FileSourceConfig(String serverUrl, FileHttpType type, String fileName) {
        this.serverUrl = serverUrl;
        this.type = type;
        this.fileName = fileName;
    }
}
