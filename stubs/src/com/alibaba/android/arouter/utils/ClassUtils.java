// Stand-in for ARouter (com.alibaba.android.arouter.utils.ClassUtils, arouter-api 1.5.2): replaces the
// served class so that LogisticsCenter finds the route tables that arouter-compiler generates
// (com.alibaba.android.arouter.routes.ARouter$$Root$$app, ...). It lists the classes of a package from
// the class path (folders and jars, as on the JVM under Robolectric) and, when that finds none,
// from the dex of the installed APK, as the served class does.
package com.alibaba.android.arouter.utils;

import android.content.Context;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassUtils {

    /**
     * Unlike arouter-api, whose method declares NameNotFoundException, IOException and
     * InterruptedException, a failed scan here is only logged, and the returned set may then be
     * empty or partial.
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> classNames = new HashSet<>();
        String dir = packageName.replace('.', '/');
        try {
            ClassLoader loader = context.getClassLoader() != null ? context.getClassLoader() : ClassUtils.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            String name = file.getName();
                            if (name.endsWith(".class")) {
                                classNames.add(packageName + "." + name.substring(0, name.length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The folder and jar scans take only classes directly in the package,
                        // while the dex scan below, like the library, also takes those of its
                        // subpackages.
                        if (name.startsWith(dir + "/") && name.endsWith(".class") && name.indexOf('/', dir.length() + 1) < 0) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.e("ARouter", "Scan of the class path for " + packageName + " failed", e);
        }
        if (classNames.isEmpty()) {
            try {
                @SuppressWarnings("deprecation")
                dalvik.system.DexFile dex = new dalvik.system.DexFile(context.getApplicationInfo().sourceDir);
                Enumeration<String> entries = dex.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement();
                    if (name.startsWith(packageName + ".")) {
                        classNames.add(name);
                    }
                }
                dex.close();
            } catch (Throwable e) {
                android.util.Log.e("ARouter", "Scan of the dex for " + packageName + " failed", e);
            }
        }
        return classNames;
    }
}
