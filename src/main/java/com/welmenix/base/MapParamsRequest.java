package com.welmenix.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A request whose parameters a subclass puts into a map, by the server's key names.
 */
public abstract class MapParamsRequest {
    protected Map<String, Object> params = new HashMap<>();

    protected abstract void putParams();

    /**
     * params() is read when the call is made, so the page number the caller just set is the one sent.
     */
    public Map<String, Object> params() {
        params.clear();
        putParams();
        return params;
    }
}
