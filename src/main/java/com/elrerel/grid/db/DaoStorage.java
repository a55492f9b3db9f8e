/*
 * Implements Repository over a greenDAO session on the "grid-db" database, opening the session
 * when it is missing before each save, query or delete. save uses insertOrReplace, so an entity
 * whose key already exists overwrites the stored row.
 */
package com.elrerel.grid.db;

import com.calrorio.store.Repository;
import com.elrerel.grid.app.BaseApp;
import com.elrerel.grid.greendao.gen.DaoMaster;
import com.elrerel.grid.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

import java.util.List;

class DaoStorage implements Repository {

    /**
     * Opened in the constructor. The checks in each method reopen it if it is still null.
     */
    private DaoSession session;

    @Override
    public <T> void save(T t) {
        if (session == null) {
            openSession();
        }
        session.insertOrReplace(t);
    }

    @Override
    public <T> List<T> query(Class<T> clazz) {
        if (session == null) {
            openSession();
        }
        return session.loadAll(clazz);
    }

    @Override
    public <T> void delete(T t) {
        if (session == null) {
            openSession();
        }
        session.delete(t);
    }

    public DaoStorage() {
        if (session == null) {
            openSession();
        }
    }

    private void openSession() {
        // The helper is built on the application instance from BaseApp, and the writable database
        // backs a new DaoMaster and session.
        Database db = new DaoMaster.DevOpenHelper(BaseApp.getInstance(), "grid-db", null).getWritableDb();
        DaoMaster mDaoMaster = new DaoMaster(db);
        session = mDaoMaster.newSession();
    }


}
