/*
 * Generic persistence contract; AbstractRepository implements it by delegating to the store its
 * subclass creates.
 */
package com.calrorio.store;

import java.util.List;

/**
 * <p>Description: 定义数据库关键操作接口
 */
public interface Repository {
    public <T> void save(T bean);
    public <T> List<T> query(Class<T> classT);
    public <T> void delete(T bean);
}
