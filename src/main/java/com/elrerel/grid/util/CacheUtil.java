/*
 * Reports and clears the app's stored data. getFilesSize and getCacheSize walk directory trees
 * through getFileSize and turn the byte total into a label through formatSize. clearCache walks
 * the same trees through deleteFile. The external cache directory is counted or cleared only when
 * isSdcardMounted reports the external storage as mounted.
 */
package com.elrerel.grid.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {


    /**
     * 判断sdcard是否已安装
     * @return
     */
    public static boolean isSdcardMounted() {
        // Only the exact MEDIA_MOUNTED state counts, so external storage in any other state is
        // treated as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 得到目录文件数据大小
     * @param context 上下文
     * @return
     * @throws Exception
     */
    public static String getFilesSize(Context context) throws Exception  {
        // 得到APP的内部files目录大小
        long files_size = getFileSize(context.getFilesDir());
        return formatSize(files_size);
    }

    /**
     * 得到缓存文件大小
     * @param context 上下文
     * @return
     * @throws Exception
     */
    public static String getCacheSize(Context context) throws Exception {
        // 得到APP内部的cache大小
        long cache_size = getFileSize(context.getCacheDir());
        // getExternalCacheDir can return null. getFileSize treats null as zero bytes, so the check
        // adds nothing when the directory is unavailable.
        if (isSdcardMounted()) {
            // 加上sdcard的cache大小
            cache_size+= getFileSize(context.getExternalCacheDir());
        }
        return formatSize(cache_size);
    }
    /**
     * 清除缓存
     * @param context 上下文
     */
    public static void clearCache(Context context){
        //清楚内部缓存
        deleteFile(context.getCacheDir());

        //清楚files
        deleteFile(context.getFilesDir());

        // The files directory is cleared here, even though getCacheSize does not count it.
        if (isSdcardMounted()) {
            //  清除sdcard的缓存大小
            deleteFile(context.getExternalCacheDir());
        }

    }



    /**
     * 清除文件，目录本身保留
     * @param file 要清除的文件
     */
    private static void deleteFile(File file) {
        // Recurses into each child before handling the node itself. Only regular files are
        // deleted, so the directory passed in and every subdirectory remain, left empty.
        if (file != null && file.isDirectory()) {
            // 为目录下文件添加遍历
            File[] files = file.listFiles();

            // listFiles returns null when the directory cannot be read, and that case simply
            // deletes nothing.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // 递归
                    deleteFile(f);
                }
            }
        }
        //删除文件
        if(file!=null && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 检测文件总大小
     * @param file 要检测的文件
     * @return long 总大小: byte
     * @throws Exception
     */
    public static long getFileSize(File file) throws Exception {
        // Any exception below is caught and printed, so the method returns whatever total it had
        // reached rather than propagating the error.
        long size = 0;
        try {
            if (file != null) {
                if (file.isFile()) {
                    size = file.length();
                } else if (file.isDirectory()) {
                    File flist[] = file.listFiles();
                    for (int i = 0; i < flist.length; i++) {
                        // Subdirectories recurse, and plain files add their length. A tree holding
                        // a 100-byte file and a subfolder with a 50-byte file sums to 150.
                        if (flist[i].isDirectory()) {
                            size = size + getFileSize(flist[i]);
                        } else {
                            size = size + flist[i].length();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 转换文件大小
     * @param size
     * @return
     */
    public static String formatSize(double size) {
        // 文件大小单位
        final double KB=1024;
        final double MB=KB*KB;
        final double GB=MB*KB;
        final double TB=GB*KB;
        // Each branch compares size against the next unit up, so the first unit that keeps the
        // value below 1024 is chosen. For example, 1536 bytes gives 1.5 KB, which prints as
        // "1.50KB".
        double m = size/KB;

        // Anything under 1024 bytes, including zero, is reported as "0K" rather than as a byte
        // count. For example, 512 gives 0.5 and lands here.
        if(m < 1) {
            return "0K";
        } else if(size/MB < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the
            // quotient before it is rounded half-up to two places. For example, 5242880 bytes
            // reaches the MB branch as "5.00MB".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size/KB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if(size/GB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size/MB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if(size/TB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(size/GB));
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            BigDecimal bigDecimal = new BigDecimal(size/TB);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
    }
}
