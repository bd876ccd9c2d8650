package com.android.sfere.net.req;

public class ClassifyGoodReq extends PageReq {

    /**
     * Sort starts at "1" and every other filter starts empty, so an unfiltered listing puts only
     * the sort value, the paging values and empty strings.
     */
    private String Sort = "1";

    public void setSort(String sort) {
        Sort = sort;
    }

    private String TagIds = "";

    public void setTagIds(String tagIds) {
        TagIds = tagIds;
    }

    private String KeyWord = "";

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    private String CategoryId = "";

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    private String FourLevelId = "";

    public void setFourLevelId(String fourLevelId) {
        FourLevelId = fourLevelId;
    }

    private String TopTagId = "";

    public void setTopTagId(String topTagId) {
        TopTagId = topTagId;
    }

    @Override
    protected void putParams() {
        // Without this call the PageNo and Limit keys would be missing from the map.
        super.putParams();
        params.put("Sort", Sort);
        params.put("TagIds", TagIds);
        params.put("TopTagId", TopTagId);
        params.put("KeyWord", KeyWord);
        params.put("CategoryId", CategoryId);
        params.put("FourLevelId", FourLevelId);
    }
}
