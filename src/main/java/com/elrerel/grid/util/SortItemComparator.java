/*
 * Orders UploadParams objects by their type string, putting "@" first, "#" last and everything
 * else in natural string order.
 */
package com.elrerel.grid.util;

import java.util.Comparator;

public class SortItemComparator implements Comparator {

    @Override
    public int compare(Object firstObject, Object secondObject) {
        // Both arguments are cast to UploadParams, so sorting a collection that holds any other
        // object type throws ClassCastException.
        return compareEntries((UploadParams) firstObject,
                (UploadParams) secondObject);
    }


    // "@" 排在最前，"#" 排在最后
    public int compareEntries(UploadParams first, UploadParams second) {
        // Equal types come first, so two "@" or two "#" entries tie. For example, the types "b",
        // "#", "a" and "@" sort to "@", "a", "b", "#".
        if (first.getType().equals(second.getType()))
            return 0;
        if (first.getType().equals("@") || second.getType().equals("#"))
            return -1;
        if (first.getType().equals("#") || second.getType().equals("@"))
            return 1;
        return first.getType().compareTo(second.getType());
    }
}
