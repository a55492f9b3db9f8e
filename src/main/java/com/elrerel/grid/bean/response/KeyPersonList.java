/*
 * Carries a String total and a list of RowsBean person records with name, position, cardType and
 * cardNum, reached only through getters and setters.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class KeyPersonList {
    /**
     * Kept as text and not tied to rows, so a total of "40" with 10 rows present is stored
     * unchanged.
     */
    private String total;
    private List<RowsBean> rows;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String name;
        private String position;
        /**
         * cardType and cardNum are separate free-text fields, and nothing checks that a number
         * fits its stated type.
         */
        private String cardType;
        private String cardNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }
    }
}
