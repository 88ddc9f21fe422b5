package com.bridanix.library.base.iml;

/** A single-value answer handed back to the caller. */
public interface Callback<T> {
    void callback(T t);
}
