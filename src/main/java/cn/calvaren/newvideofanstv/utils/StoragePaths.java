/*
 * Gives cache and movie directory paths under a hidden ".videofanstv" folder at the root of
 * external storage, creating each directory before returning its path, which ends in "/".
 */
package cn.calvaren.newvideofanstv.utils;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public static String type = "local";

    /** 缓存路径 **/
    public static String getCachePath() {
        return ensureDir(getBasePath() + "/Cache/");
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            dir.mkdirs();
        }
        return path;
    }

    /** 电影库目录 **/
    public static String getMoviePath() {
        return ensureDir(getBasePath() + "/Movie/");
    }

    private static String getBasePath() {
        return Environment.getExternalStorageDirectory() + "/.videofanstv";
    }
}
