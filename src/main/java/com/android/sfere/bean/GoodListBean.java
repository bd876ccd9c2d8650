/*
 * Holds one page of GoodBean entries together with a list of nested FourLevelBean rows, a list of
 * HomeTagBean values, a tag id string and an int top tag id.
 */
package com.android.sfere.bean;

import java.util.List;

public class GoodListBean {

    private int Count;
    private int PageNo;
    private List<GoodBean> Data;
    /**
     * Lists stay null until their setters run; getters return the stored reference, so changes a
     * caller makes to a returned list change this bean's contents.
     */
    private List<FourLevelBean> FourLevel;
    private List<HomeTagBean> TagData;
    /**
     * TagIds is a string while TopTagId is an int that reads 0 when never set, so the two cannot
     * be compared without converting one.
     */
    private String TagIds;
    private int  TopTagId;

    public void setTopTagId(int topTagId) {
        TopTagId = topTagId;
    }

    public int getTopTagId() {
        return TopTagId;
    }

    public void setTagIds(String tagIds) {
        TagIds = tagIds;
    }

    public List<HomeTagBean> getTagData() {
        return TagData;
    }

    public void setTagData(List<HomeTagBean> tagData) {
        TagData = tagData;
    }

    public String getTagIds() {
        return TagIds;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }

    public List<GoodBean> getData() {
        return Data;
    }

    public void setData(List<GoodBean> Data) {
        this.Data = Data;
    }

    public List<FourLevelBean> getFourLevel() {
        return FourLevel;
    }

    public void setFourLevel(List<FourLevelBean> FourLevel) {
        this.FourLevel = FourLevel;
    }

    /**
     * Each row carries a check flag that starts false, plus two string values; the flag changes
     * only through setCheck.
     */
    public static class FourLevelBean {
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
