/*
 * Groups four option lists, each a list of text and value pairs held by the shared OrgtypeBean
 * type. The lists start null until set.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class Org {

    private List<OrgtypeBean> orgtype;
    /**
     * The field name starts with a capital while the accessors are getCredittype and
     * setCredittype. The bean property is therefore credittype, but reflection on fields sees
     * Credittype.
     */
    private List<OrgtypeBean> Credittype;
    private List<OrgtypeBean> taxesrate;
    private List<OrgtypeBean> helpType;
    public List<OrgtypeBean> getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(List<OrgtypeBean> orgtype) {
        this.orgtype = orgtype;
    }

    public List<OrgtypeBean> getCredittype() {
        return Credittype;
    }

    public void setCredittype(List<OrgtypeBean> credittype) {
        // No this. is needed because Java names are case-sensitive, so Credittype and credittype
        // are different variables.
        Credittype = credittype;
    }

    public List<OrgtypeBean> getTaxesrate() {
        return taxesrate;
    }

    public void setTaxesrate(List<OrgtypeBean> taxesrate) {
        this.taxesrate = taxesrate;
    }

    public List<OrgtypeBean> getHelpType() {
        return helpType;
    }

    public void setHelpType(List<OrgtypeBean> helpType) {
        this.helpType = helpType;
    }

    public static class OrgtypeBean {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
