/*
 * Holds a fileServer string and a moduleData object, which in turn holds a list of quick buttons,
 * each with a text and a url.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Config {
    /**
     * Null until set, so reaching the quick buttons needs a null check at both the moduleData
     * level and the list level.
     */
    private ModuleData moduleData;
    private String fileServer;

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public static class ModuleData {
        /**
         * The underscore name gives the accessors getQuick_btns and setQuick_btns, so the bean
         * property name is exactly quick_btns.
         */
        private List<ModuleData.QuickBtn> quick_btns;

        public List<ModuleData.QuickBtn> getQuick_btns() {
            return quick_btns;
        }

        public void setQuick_btns(List<ModuleData.QuickBtn> quick_btns) {
            this.quick_btns = quick_btns;
        }

        public static class QuickBtn {
            private String text;
            private String url;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
