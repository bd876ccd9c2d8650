/*
 * Holds a three-level tag tree shaped like the category tree. Every level is Serializable, so the
 * whole tree can go into an Intent or a Bundle. Only the leaf level carries a check flag.
 */
package com.android.sfere.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTagBean implements Serializable {
    private String Id;
    private String Title;
    private List<ChildBeanX> Child;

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

    /**
     * Each nested class must implement Serializable too; otherwise serializing the outer object
     * would throw NotSerializableException when it reaches this list.
     */
    public static class ChildBeanX implements Serializable {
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
         * Leaf entry; its check flag is serialized with it, so a checked state survives being
         * passed to another screen.
         */
        public static class ChildBean implements Serializable {
            private String Id;
            private String Title;
            /**
             * Stays false until setCheck is called.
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

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
