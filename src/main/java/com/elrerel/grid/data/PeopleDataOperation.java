/*
 * Declares five void operations, taking type, key and value strings, that implementers supply.
 */
package com.elrerel.grid.data;

public interface PeopleDataOperation {
    void getPeopleAddField(String type);
    void gridTree();
    void detailByCardNum(String type);
    void submit();
    void updateItem(String key, String value, String type);
}
