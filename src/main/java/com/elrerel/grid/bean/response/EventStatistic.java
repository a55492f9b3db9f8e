/*
 * Bundles an overall Numbers summary with a list of per-name Details. Every count is a String and
 * none is derived: Numbers.total is stored as given rather than summed from dealed, dealing,
 * suspend and abandon, and the summary is not computed from the details list.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class EventStatistic {

    /**
     * The accessors are getNumbers and setNumbers, so a JavaBeans-based mapper sees the property
     * as "numbers", while one that reads fields directly sees "number".
     */
    private Numbers number;
    /**
     * Null until setDetailses runs; the getter returns the stored list reference itself.
     */
    private java.util.List<Details> detailses;

    public Numbers getNumbers() {
        return number;
    }

    public void setNumbers(Numbers numbers) {
        this.number = numbers;
    }

    public java.util.List<Details> getDetailses() {
        return detailses;
    }

    public void setDetailses(java.util.List<Details> detailses) {
        this.detailses = detailses;
    }


    public static class Numbers {
        private String dealed;
        private String suspend;
        private String dealing;
        private String total;
        private String abandon;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getDealing() {
            return dealing;
        }

        public void setDealing(String dealing) {
            this.dealing = dealing;
        }

        public String getDealed() {
            return dealed;
        }

        public void setDealed(String dealed) {
            this.dealed = dealed;
        }

        public String getSuspend() {
            return suspend;
        }

        public void setSuspend(String suspend) {
            this.suspend = suspend;
        }

        public String getAbandon() {
            return abandon;
        }

        public void setAbandon(String abandon) {
            this.abandon = abandon;
        }
    }

    /**
     * Holds one named breakdown with three of the summary's counts; it has no total or abandon
     * field.
     */
    public static class Details {
        private String name;
        private String dealed;
        private String dealing;
        private String suspend;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDealing() {
            return dealing;
        }

        public void setDealing(String dealing) {
            this.dealing = dealing;
        }

        public String getDealed() {
            return dealed;
        }

        public void setDealed(String dealed) {
            this.dealed = dealed;
        }

        public String getSuspend() {
            return suspend;
        }

        public void setSuspend(String suspend) {
            this.suspend = suspend;
        }
    }
}
