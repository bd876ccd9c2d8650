package com.welmenix.base;

import com.welmenix.util.GsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The JSON body of a request's parameters, for the POST calls.
 */
public class PatchRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final MapParamsRequest request;

    public PatchRequest(MapParamsRequest request) {
        this.request = request;
    }

    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, GsonUtil.toJsonStr(request.params()));
    }
}
