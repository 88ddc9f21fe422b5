package com.bridanix.library.base.net.api;

/** What an API call is for. */
public enum ApiType {
    ACCESS_IMAGE
}
