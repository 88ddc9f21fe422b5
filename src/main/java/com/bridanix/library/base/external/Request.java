package com.bridanix.library.base.external;

/** A call to a module: its name, the action asked for and the action's arguments. */
public class Request {
    public final String module;
    public final String action;
    public final Object args;

    private Request(String module, String action, Object args) {
        this.module = module;
        this.action = action;
        this.args = args;
    }

    public static Request newInstance(String module, String action, Object args) {
        return new Request(module, action, args);
    }
}
