package com.calrorio.store;

import java.util.List;

/**
 * 模型层对与数据库的处理，用于不同库的特殊操作
 */

public abstract class AbstractRepository implements Repository {

    /**
     * Each instance holds the delegate created by its own createRepository, so every subclass
     * works against its own store.
     */
    private Repository repository;

    @Override
    public <T> void save(T bean) {
        if(repository==null){
            repository=createRepository();
        }
        repository.save(bean);
    }

    @Override
    public <T> List<T> query(Class<T> classT) {
        if(repository==null){
            repository=createRepository();
        }
        return repository.query(classT);
    }

    @Override
    public <T> void delete(T bean) {
        if(repository==null){
            repository=createRepository();
        }
        repository.delete(bean);
    }

    /**
     * 创建实际执行操作的Repository
     * @return
     */
    protected abstract Repository createRepository();
}
