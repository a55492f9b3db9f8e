/*
 * Carries a list of rental house rows, each with an id, an address, an area and three name strings
 * for lease state, house type and structure. The wrapper holds no count, and rows stays null until
 * setRows is called.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class RentalHouse {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Not Serializable, unlike PlaceClaim.RowsBean, so these rows cannot go through Java
     * serialization as they are.
     */
    public static class RowsBean {
        private String address;
        private String leaseStateDomainName;
        /**
         * Area is a String, so any number format passes through untouched and must be parsed by
         * whoever needs a numeric value.
         */
        private String area;
        private String rentalHouseTypeDomainName;
        private String rentalHouseStructureDomainName;
        private String id;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLeaseStateDomainName() {
            return leaseStateDomainName;
        }

        public void setLeaseStateDomainName(String leaseStateDomainName) {
            this.leaseStateDomainName = leaseStateDomainName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getRentalHouseTypeDomainName() {
            return rentalHouseTypeDomainName;
        }

        public void setRentalHouseTypeDomainName(String rentalHouseTypeDomainName) {
            this.rentalHouseTypeDomainName = rentalHouseTypeDomainName;
        }

        public String getRentalHouseStructureDomainName() {
            return rentalHouseStructureDomainName;
        }

        public void setRentalHouseStructureDomainName(String rentalHouseStructureDomainName) {
            this.rentalHouseStructureDomainName = rentalHouseStructureDomainName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
