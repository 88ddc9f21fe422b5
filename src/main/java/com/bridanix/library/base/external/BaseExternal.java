package com.bridanix.library.base.external;

import java.util.HashMap;
import java.util.Map;

/** Hands a request to the module registered under its name. */
public class BaseExternal {

    /** A module answers the actions it knows, and null for others. */
    interface Module {
        Response obtain(Request request);
    }

    private static final Map<String, Module> MODULES = new HashMap<>();

    static {
        MODULES.put("com.bridanix.library.yystorage", new StorageModule());
        MODULES.put("com.bridanix.library.network", new NetworkModule());
    }

    /** Runs the request on the calling thread; null when no module or action answers. */
    public static Response syncObtain(Request request) {
        Module module = MODULES.get(request.module);
        if (module == null) {
            return null;
        }
        return module.obtain(request);
    }
}
