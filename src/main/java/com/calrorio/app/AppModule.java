/*
 * Startup hooks a module implements; ModuleApplicaiton creates modules by class name.
 */
package com.calrorio.app;

import android.app.Application;

/**
 * 模型需要实现，向外暴露一个实现类，方便主application初始化
 */

public interface AppModule {
    void onCreate(Application application);
    void attachBaseContext(Application application);
}
