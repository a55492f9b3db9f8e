package com.calrorio.store;

import java.util.List;

/**
 * 模型层对与数据库的处理，用于不同库的特殊操作
 */

public abstract class AbstractRepository implements Repository {

    /**
     * This field is static, so the first createRepository result is shared by every subclass and
     * instance. Later subclasses never get their own delegate.
     */
    private static Repository repository;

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
