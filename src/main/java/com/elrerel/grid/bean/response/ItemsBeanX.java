/*
 * Holds a group of check items with its own text and code. Each item is an ItemsBean, and the
 * group also carries a list of file records; both classes are Serializable. ItemsBean.newInstance
 * builds a response item from a request-side ScreenAdd.ItemsBean. It copies text, code, the
 * illegal flag, opinion and the pass and select values, and it turns each local picture path into
 * a FilesBean whose visit path is that path. Every other member is a plain getter or setter.
 */
package com.elrerel.grid.bean.response;

import com.github.library.FileDeal.FilesBean;
import com.elrerel.grid.bean.request.ScreenAdd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization also writes the items and filesBeen lists, so their element types must be
 * Serializable as well, or writeObject throws NotSerializableException.
 */
public class ItemsBeanX implements Serializable {

    /**
     * Java compares this value when it reads serialized data back. ItemsBean below uses the same
     * number, and each class's value is checked separately.
     */
    private static final long serialVersionUID = -8782357897701363791L;

    private String text;
    private String code;
    private List<ItemsBean> items;
    /**
     * Separate from each item's filesArr. Nothing here fills it or keeps it in step with those
     * lists.
     */
    private List<FilesBean> filesBeen;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setFilesBeen(List<FilesBean> filesBeen) {
        this.filesBeen = filesBeen;
    }

    public List<FilesBean> getFilesBeen() {
        return filesBeen;
    }

    public static class ItemsBean implements Serializable {

        private static final long serialVersionUID = -8782357897701363791L;

        /**
         * 父节点内容id
         */
        private String parentCode;
        private String text;
        private String title;
        private String type;
        private String code;
        /**
         * 城管问题中没通过的条数
         */
        private String notPassNum;
        /**
         * 城管问题中检查的条数
         */
        private String checkNum;
        /**
         * 通过的处理数据
         */
        private String pass_value;
        /**
         * 不通过的处理数据
         */
        private String select_value;
        /**
         * 拍照文件
         */
        private FilesBean files;
        /**
         * 拍照文件
         */
        private List<FilesBean> filesArr;
        /**
         * 拍照文件地址
         */
        private List<String> picLocalPath;
        /**
         * 城管点击处理的item数据
         */
        private List<String> items;
        /**
         * 历史检查记录
         */
        private List<FilesBean> anfangFiles;
        private String eText;
        /**
         * False until set. newInstance copies it from the source item.
         */
        private boolean illegal;
        /**
         * 整改意见
         */
        private String opinion;

        /**
         * Returns a new item even when the source is null, and in that case every field keeps its
         * default, so filesArr stays null. For a non-null source it copies only text, code, eText,
         * illegal, opinion, pass_value, select_value, items, type and picLocalPath, while
         * parentCode, title, notPassNum, checkNum, files and anfangFiles stay null. The lists are
         * stored as the source getters return them, and no copy is made here.
         */
        public static ItemsBean newInstance(ScreenAdd.ItemsBean item) {
            ItemsBean data = new ItemsBean();
            if (item != null) {
                data.setText(item.getText());
                data.setCode(item.getCode());
                data.seteText(item.geteText());
                data.setIllegal(item.isIllegal());
                data.setOpinion(item.getOpinion());
                data.setPass_value(item.getPass_value());
                data.setSelect_value(item.getSelect_value());
                data.setItems(item.getItems());
                data.setType(item.getType());
                data.setPicLocalPath(item.getPicLocalPath());
                // The list is attached before it is filled. Because data holds the same reference,
                // the adds below appear in filesArr. With no paths it stays an empty list, not
                // null.
                List<FilesBean> list = new ArrayList<>();
                data.setFilesArr(list);
                // Example: the paths ["a.jpg", "b.jpg"] give filesArr two FilesBean entries in the
                // same order, with visit paths "a.jpg" and "b.jpg". A null or empty path list
                // skips the loop.
                if (item.getPicLocalPath() != null && item.getPicLocalPath().size() > 0) {
                    for (String s : item.getPicLocalPath()) {
                        // Only the visit path is set here. All other FilesBean fields keep the
                        // defaults that class gives them.
                        FilesBean files = new FilesBean();
                        files.setVisitPath(s);
                        list.add(files);
                    }
                }
            }
            return data;
        }

        public List<FilesBean> getFilesArr() {
            return filesArr;
        }

        public void setFilesArr(List<FilesBean> filesArr) {
            this.filesArr = filesArr;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public List<FilesBean> getAnfangFiles() {
            return anfangFiles;
        }

        public void setAnfangFiles(List<FilesBean> anfangFiles) {
            this.anfangFiles = anfangFiles;
        }

        public String getCheckNum() {
            return checkNum;
        }

        public void setCheckNum(String checkNum) {
            this.checkNum = checkNum;
        }

        public String getNotPassNum() {
            return notPassNum;
        }

        public void setNotPassNum(String notPassNum) {
            this.notPassNum = notPassNum;
        }

        /**
         * Only newInstance sets picLocalPath and filesArr together. Changing one of them later
         * through its setter leaves the other as it was.
         */
        public List<String> getPicLocalPath() {
            return picLocalPath;
        }

        public void setPicLocalPath(List<String> picLocalPath) {
            this.picLocalPath = picLocalPath;
        }

        public FilesBean getFiles() {
            return files;
        }

        public void setFiles(FilesBean files) {
            this.files = files;
        }

        public String getPass_value() {
            return pass_value;
        }

        public void setPass_value(String pass_value) {
            this.pass_value = pass_value;
        }

        public String getSelect_value() {
            return select_value;
        }

        public void setSelect_value(String select_value) {
            this.select_value = select_value;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String geteText() {
            return eText;
        }

        public void seteText(String eText) {
            this.eText = eText;
        }

        public boolean isIllegal() {
            return illegal;
        }

        public void setIllegal(boolean illegal) {
            this.illegal = illegal;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }
    }
}
