package com.android.sfere.net.req;

import com.welmenix.base.MapParamsRequest;

public class PageReq extends MapParamsRequest {
    /**
     * By default the request asks for page 1 with 10 items.
     */
    private int PageNo =1;

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    private int Limit =10;

    public int getLimit() {
        return Limit;
    }

    public void setLimit(int limit) {
        Limit = limit;
    }

    @Override
    protected void putParams() {
        params.put("PageNo", PageNo);
        params.put("Limit", Limit);
    }
}
