/*
 * Holds a list of entries for a delete request, where each DelListBean entry pairs one category
 * string with one id string. No constructor is declared, so delList stays null until setDelList
 * runs.
 */
package com.elrerel.grid.bean.request;

import java.util.List;

public class DeleteEquipMent {
    private List<DelListBean> delList;

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * object.
     */
    public List<DelListBean> getDelList() {
        return delList;
    }

    public void setDelList(List<DelListBean> delList) {
        this.delList = delList;
    }

    public static class DelListBean {
        private String category;
        private String id;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
