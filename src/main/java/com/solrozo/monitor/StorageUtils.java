/*
 * Static helpers that report the free bytes on the external storage directory and whether that
 * storage is mounted.
 */
package com.solrozo.monitor;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * 获取sd卡可用内存空间大小
     *
     * @return long
     */
    public static long getAvailableStorage() {
        // 取得sdcard文件路径
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = statFs.getBlockSize();
        // 空闲的数据块的数量
        long availableBlocks = statFs.getAvailableBlocks();

        // Both factors are long, so the product is computed in 64 bits; for example, 1000 free
        // blocks of 4096 bytes give 4,096,000.
        return availableBlocks * blockSize;
    }

    /**
     * 获取设备SD卡是否存在
     *
     * @return boolean
     */
    public static boolean isExternalStorageMounted() {
        // Starts true only for MEDIA_MOUNTED; each later step can only turn it false, for the
        // checking, no-filesystem, removed, unmounted or shared states.
        boolean resultValue = (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? true : false);
        resultValue = (Environment.getExternalStorageState().equals(
                Environment.MEDIA_CHECKING)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_NOFS) ? false : resultValue);
        resultValue = (Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTED) ? false : resultValue);
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED) ? false
                : resultValue);
    }
}
