/*
 * Starts app modules named by fully qualified class names. Each name is instantiated once by
 * reflection, cached in a static map, and then given the Application through AppModule.onCreate or
 * attachBaseContext. Names come from a direct call, a string array, an array resource, or the
 * default module array resource, which is read once and kept. Both phases share the cache, so
 * attachBaseContextsInit followed by onCreatesInit makes both calls on the same module instance.
 * All state is static and is reached through the lazily created single instance.
 */
package com.calrorio.app;

import android.app.Application;
import android.support.annotation.ArrayRes;
import android.text.TextUtils;

import com.calrorio.R;

import java.util.HashMap;

/**
 * 模块Application初始化类
 * 添加完模型之后手动进行调用{@link #loadModuleFromResOnCreates(Application, int)}将初始化代码集中到一个地方，方便调用
 */

public class ModuleApplicaiton {
    /**
     * Keyed by class name. A class that is not an AppModule is never stored, so that class is
     * looked up and instantiated again on each call.
     */
    private static HashMap<String, AppModule>  applicationHashMap = null;
    private static ModuleApplicaiton moduleApplicaiton = null;
    /**
     * Read from R.array.defaultModule on first use and reused afterward, even if a different
     * Application is passed later.
     */
    private static String[] defaultModule;

    private ModuleApplicaiton() {
        if (applicationHashMap == null) {
            applicationHashMap = new HashMap<>();
        }
    }

    /**
     * 单例模型
     * @return
     */
    public static ModuleApplicaiton getInstance(){
        // Created on the first call; the constructor also creates the module map.
        if (moduleApplicaiton==null){
            moduleApplicaiton = new ModuleApplicaiton();
        }
        return moduleApplicaiton;
    }

    /**
     * 初始化moudle
     * @param moduleName 模块全类名
     * @param application 调用{@link AppModule#onCreate(Application)}需要的application
     */
    public void onCreate(String moduleName,Application application){
        try {
            if (applicationHashMap==null){
                applicationHashMap = new HashMap<String, AppModule>();
            }
            AppModule module = applicationHashMap.get(moduleName);
            if (module==null){
                // Any failure to load or construct the class is caught below and printed. Because
                // the catch is per name, one bad name in onCreates does not stop the rest.
                Object object = Class.forName(moduleName).newInstance();
                // An object that is not an AppModule is dropped without any call.
                if (object instanceof AppModule){
                    module = (AppModule) object;
                    applicationHashMap.put(moduleName, module);
                }
            }
            if (module!=null){
                module.onCreate(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化moudle
     * @param moduleName 模块全类名
     * @param application 调用{@link AppModule#attachBaseContext(Application)}需要的application
     */
    public void attachBaseContext(String moduleName,Application application){
        try {
            if (applicationHashMap==null){
                applicationHashMap = new HashMap<String, AppModule>();
            }
            AppModule module = applicationHashMap.get(moduleName);
            if (module==null){
                Object object = Class.forName(moduleName).newInstance();
                if (object instanceof AppModule){
                    module = (AppModule) object;
                    applicationHashMap.put(moduleName, module);
                }
            }
            if (module!=null){
                module.attachBaseContext(application);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化moudle
     * @param moduleNames 模块全类名集合
     * @param application 调用{@link AppModule#onCreate(Application)}需要的application
     */
    public void onCreates(String[] moduleNames,Application application){
        if (applicationHashMap==null){
            applicationHashMap = new HashMap<String, AppModule>();
        }
        if (moduleNames!=null&&moduleNames.length>0){
            for (String moduleName : moduleNames) {
                // Null or empty names are skipped before any reflection.
                if(!TextUtils.isEmpty(moduleName)){
                    onCreate(moduleName,application);
                }
            }
        }
    }

    /**
     * 初始化moudle
     * @param moduleNames 模块全类名集合
     * @param application 调用{@link AppModule#attachBaseContext(Application)}需要的application
     */
    public void attachBaseContexts(String[] moduleNames,Application application){
        if (applicationHashMap==null){
            applicationHashMap = new HashMap<String, AppModule>();
        }
        if (moduleNames!=null&&moduleNames.length>0){
            for (String moduleName : moduleNames) {
                if(!TextUtils.isEmpty(moduleName)){
                    attachBaseContext(moduleName,application);
                }
            }
        }
    }

    /**
     * 初始化默认类，创建moudle集合
     * @param application
     */
    public void attachBaseContextsInit(Application application){
        //创建集合
        initDefaultModule(application);
        attachBaseContexts(defaultModule,application);
    }

    /**
     * 初始化默认类，创建moudle集合
     * @param application
     */
    public void onCreatesInit(Application application){
        //创建集合
        initDefaultModule(application);
        onCreates(defaultModule,application);
    }

    private void initDefaultModule(Application application) {
        if (defaultModule==null){
            // A missing resource makes getStringArray throw, and nothing in this class catches
            // that exception.
            defaultModule = application.getResources().getStringArray(R.array.defaultModule);
        }
    }

    /**
     * 初始化moudle
     * @param application
     * @param moduleArrayResId 模块全类名集合xml
     */
    public void loadModuleFromResOnCreates(Application application,@ArrayRes int moduleArrayResId){
        // Unlike the Init methods, this reads the array on every call and leaves defaultModule
        // unchanged.
        String[] moduleNames = application.getResources().getStringArray(moduleArrayResId);
        if (moduleNames!=null&&moduleNames.length>0){
            onCreates(moduleNames,application);
        }
    }

    /**
     * 初始化moudle
     * @param application
     * @param moduleArrayResId 模块全类名集合xml
     */
    public void loadModuleFromResAttachBaseContexts(Application application,@ArrayRes int moduleArrayResId){
        String[] moduleNames = application.getResources().getStringArray(moduleArrayResId);
        if (moduleNames!=null&&moduleNames.length>0){
            attachBaseContexts(moduleNames,application);
        }
    }

    /**
     * 根据模块全类名获取Moudel
     * @param moduleName
     * @return
     */
    public AppModule findIApplication(String moduleName){
        // Returns only modules already created by onCreate or attachBaseContext; it never
        // instantiates one.
        if (applicationHashMap!=null&&!TextUtils.isEmpty(moduleName)){
            AppModule module = applicationHashMap.get(moduleName);
            if (module!=null){
                return module;
            }
        }
        return null;
    }
}
