/*
 * A process-wide singleton repository. Because getInstance is synchronized, concurrent first calls
 * create only one instance. createRepository supplies a new DaoStorage as its storage.
 */
package com.elrerel.grid.db;

import com.calrorio.store.AbstractRepository;
import com.calrorio.store.Repository;

public class DbManager extends AbstractRepository {
    private static DbManager instance;


    private DbManager() {

    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }


    @Override
    protected Repository createRepository() {
        return new DaoStorage();
    }

}
