package com.bridanix.library.base.net.api;

/** Turns the reply's data (as JSON text) into the caller's type. */
public interface ApiConverter<T> {
    T convert(String json);
}
