package com.bridanix.library.network.file;

/** Kind of file; decides the local folder. */
public enum FileHttpType {
    AD,
    SCRIPT
}
