/*
 * Wraps one list of StorageVarietyBean entries; the setter stores the given list reference, and
 * the list is null until set.
 */
package com.elrerel.place.bean.response;

import java.util.List;

public class StorageVarirtyDomainBean {


    private List<StorageVarietyBean> storageVariety;



    public List<StorageVarietyBean> getStorageVariety() {
        return storageVariety;
    }

    public void setStorageVariety(List<StorageVarietyBean> storageVariety) {
        this.storageVariety = storageVariety;
    }
}
