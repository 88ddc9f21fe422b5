package com.bridanix.library.network.file;

import com.bridanix.library.base.iml.Callback;

/** A text file kept from a server. */
public interface FileDataProvider {
    /** Answers on the main thread when called there. */
    void load(Callback<String> callback);

    /** Blocking; "" when there is nothing. */
    String getData();
}
