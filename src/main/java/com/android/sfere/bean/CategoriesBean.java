/*
 * Holds a three-level category tree. The top level is this class, ChildBeanX is the second level,
 * and ChildBean is the leaf, which alone carries an Image string. Only the top level has a check
 * flag.
 */
package com.android.sfere.bean;

import java.util.List;

public class CategoriesBean {
    private String Id;
    private String Title;
    private List<ChildBeanX> Child;
    /**
     * A boolean field starts as false, so every category is unchecked until setCheck is called.
     */
    private boolean check;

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

    public List<ChildBeanX> getChild() {
        return Child;
    }

    public void setChild(List<ChildBeanX> Child) {
        this.Child = Child;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Second level of the tree; it has no check flag or image, and its Child list holds the leaf
     * entries.
     */
    public static class ChildBeanX {
        private String Id;
        private String Title;
        private List<ChildBean> Child;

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

        public List<ChildBean> getChild() {
            return Child;
        }

        public void setChild(List<ChildBean> Child) {
            this.Child = Child;
        }

        /**
         * Leaf entry; unlike the two levels above it, it carries an Image string.
         */
        public static class ChildBean {
            private String Id;
            private String Title;
            private String Image;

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

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }
        }
    }
}
