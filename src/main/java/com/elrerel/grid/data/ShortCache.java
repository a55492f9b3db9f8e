/*
 * Caches one Short record in a static field that is lazily filled from the last DbManager row and
 * saved on each non-null set.
 */
package com.elrerel.grid.data;

import com.elrerel.grid.bean.request.Short;
import com.elrerel.grid.db.DbManager;

import java.util.List;

public class ShortCache {
    private static Short shortCache;

    public static Short getShort() {
        if (shortCache == null) {
            List<Short> list = DbManager.getInstance().query(Short.class);
            if (list != null && !list.isEmpty()) {
                shortCache = list.get(list.size() - 1);
            }
        }

        return shortCache;
    }

    public static void setShort(Short shortCache) {
        ShortCache.shortCache = shortCache;
        // Setting null clears only the memory copy and stored rows stay, so the next getShort
        // reloads the last row.
        if (shortCache != null) {
            DbManager.getInstance().save(shortCache);
        }
    }
}
