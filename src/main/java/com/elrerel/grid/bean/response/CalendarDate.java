/*
 * Groups three calendar summaries (previous, current and next), each a CalendarBean of integer
 * counters, two double fields, a month label and a list of per-day ItemsBean entries. Each setter
 * stores the reference it gets, so a list passed to setItems stays shared with the caller, and
 * later changes to it show through the getter. Days are matched by their dateDay text alone, which
 * lets a list or set of items be searched by day regardless of status.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class CalendarDate {

    /**
     * The three summaries are independent objects; nothing here derives one from another or checks
     * that their month values follow in order, and any of them left unset is null.
     */
    private CalendarBean prev;
    private CalendarBean curr;
    private CalendarBean next;

    public CalendarBean getPrev() {
        return prev;
    }

    public void setPrev(CalendarBean prev) {
        this.prev = prev;
    }

    public CalendarBean getCurr() {
        return curr;
    }

    public void setCurr(CalendarBean curr) {
        this.curr = curr;
    }

    public CalendarBean getNext() {
        return next;
    }

    public void setNext(CalendarBean next) {
        this.next = next;
    }

    public static class CalendarBean {

        private int yqcs;
        private int wqdcs;
        private int zcqd;
        private int ydqd;
        private int cdqd;
        private int fzwrqdcs;
        private int sjqdcs;
        private String month;
        private double gzrqdl;
        private double zcqdl;
        /**
         * items is null until set; because ItemsBean equality uses only the day, calling contains
         * or indexOf with a probe item that has only dateDay set finds the entry for that day
         * whatever its status.
         */
        private List<ItemsBean> items;

        public int getYqcs() {
            return yqcs;
        }

        public void setYqcs(int yqcs) {
            this.yqcs = yqcs;
        }

        public int getWqdcs() {
            return wqdcs;
        }

        public void setWqdcs(int wqdcs) {
            this.wqdcs = wqdcs;
        }

        public int getZcqd() {
            return zcqd;
        }

        public void setZcqd(int zcqd) {
            this.zcqd = zcqd;
        }

        public int getYdqd() {
            return ydqd;
        }

        public void setYdqd(int ydqd) {
            this.ydqd = ydqd;
        }

        public int getCdqd() {
            return cdqd;
        }

        public void setCdqd(int cdqd) {
            this.cdqd = cdqd;
        }

        public int getFzwrqdcs() {
            return fzwrqdcs;
        }

        public void setFzwrqdcs(int fzwrqdcs) {
            this.fzwrqdcs = fzwrqdcs;
        }

        public int getSjqdcs() {
            return sjqdcs;
        }

        public void setSjqdcs(int sjqdcs) {
            this.sjqdcs = sjqdcs;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public double getGzrqdl() {
            return gzrqdl;
        }

        public void setGzrqdl(double gzrqdl) {
            this.gzrqdl = gzrqdl;
        }

        public double getZcqdl() {
            return zcqdl;
        }

        public void setZcqdl(double zcqdl) {
            this.zcqdl = zcqdl;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }
    }

    public static class ItemsBean {

        private String dateDay;
        private int status;
        private int workStatus;

        public String getDateDay() {
            return dateDay;
        }

        public void setDateDay(String dateDay) {
            this.dateDay = dateDay;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        // Items are identified by their day alone
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemsBean itemsBean = (ItemsBean) o;

            // Example: two items with the same dateDay but status 0 and 1 compare equal, so adding
            // both to a HashSet keeps only the first; this item's dateDay must be set, since both
            // this method and hashCode call into it directly.
            return dateDay.equals(itemsBean.dateDay);

        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, which keeps the equals and
            // hashCode contract; if hashCode ever used more fields than equals, items that compare
            // equal could hash differently and hashed lookups would miss them.
            return dateDay.hashCode();
        }
    }
}
