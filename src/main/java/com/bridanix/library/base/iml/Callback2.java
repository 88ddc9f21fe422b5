package com.bridanix.library.base.iml;

/** A two-value answer handed back to the caller. */
public interface Callback2<A, B> {
    void callback(A a, B b);
}
