// Stand-in for cn.junechiu.junecore (utility library): MD5 of a file as lower-case hex (okio).
package cn.junechiu.junecore.utils;

import java.io.File;

import okio.BufferedSource;
import okio.HashingSink;
import okio.Okio;

public class Md5Utils {
    /** Null when the file cannot be read. */
    public static String getFileMd5(File file) {
        try (HashingSink md5 = HashingSink.md5(Okio.blackhole()); BufferedSource in = Okio.buffer(Okio.source(file))) {
            in.readAll(md5);
            return md5.hash().hex();
        } catch (Exception e) {
            return null;
        }
    }
}
