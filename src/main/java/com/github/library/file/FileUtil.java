/*
 * Marks a file for deletion when the JVM exits normally; a null path is ignored.
 */
package com.github.library.file;

import java.io.File;

/**
 * 文件小工具
 */
public class FileUtil {

    /** 上传用的临时文件：进程结束时删除 */
    public static void process(String path) {
        if (path != null) {
            new File(path).deleteOnExit();
        }
    }
}
