/*
 * Holds a page of river rows plus four int counters: total, hedaonum, daiban and yiban. All
 * counters default to 0 and are set apart from each other, so nothing keeps them consistent with
 * each other or with the number of rows. Each row carries an id, a name, a type, an int length, a
 * list of area strings and a few String values.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class RiverBean {

    private int total;
    /**
     * hedaonum, daiban and yiban have no relation to total enforced here. A caller that never sets
     * them reads 0.
     */
    private int hedaonum;
    private int daiban;
    private int yiban;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getHedaonum() {
        return hedaonum;
    }

    public void setHedaonum(int hedaonum) {
        this.hedaonum = hedaonum;
    }

    public int getDaiban() {
        return daiban;
    }

    public void setDaiban(int daiban) {
        this.daiban = daiban;
    }

    public int getYiban() {
        return yiban;
    }

    public void setYiban(int yiban) {
        this.yiban = yiban;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * The accessors keep the upper-case names ROWNO and CREATE_DATE. Because those names start
         * with two capitals, JavaBeans introspection reports the properties exactly as ROWNO and
         * CREATE_DATE.
         */
        private int ROWNO;
        private String riverId;
        private String riverName;
        /**
         * An int, so a fractional length cannot be stored, and a length that was never set reads
         * as 0.
         */
        private int riverLength;
        private String riverType;
        private String CREATE_DATE;
        private String issend;

        public String getIssend() {
            return issend;
        }

        public void setIssend(String issend) {
            this.issend = issend;
        }

        /**
         * Null until setArea is called. getArea returns that same list, so edits made through it
         * change this row.
         */
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        private String pcpv;

        public int getROWNO() {
            return ROWNO;
        }

        public void setROWNO(int ROWNO) {
            this.ROWNO = ROWNO;
        }

        public String getRiverId() {
            return riverId;
        }

        public void setRiverId(String riverId) {
            this.riverId = riverId;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public int getRiverLength() {
            return riverLength;
        }

        public void setRiverLength(int riverLength) {
            this.riverLength = riverLength;
        }

        public String getRiverType() {
            return riverType;
        }

        public void setRiverType(String riverType) {
            this.riverType = riverType;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }



        public String getPcpv() {
            return pcpv;
        }

        public void setPcpv(String pcpv) {
            this.pcpv = pcpv;
        }
    }
}
