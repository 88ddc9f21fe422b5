package com.bridanix.library.base.external;

/** What a module answers; the meaning of data depends on the action. */
public class Response {
    public Object data;

    public Response(Object data) {
        this.data = data;
    }
}
