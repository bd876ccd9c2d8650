package com.android.sfere.net.req;

public class HomeGoodFliterReq extends PageReq {
    /**
     * Sort defaults to "1", so that value is put when unset.
     */
    private String Sort = "1";

    public void setSort(String sort) {
        Sort = sort;
    }

    @Override
    protected void putParams() {
        super.putParams();
        params.put("Sort", Sort);
    }
}
