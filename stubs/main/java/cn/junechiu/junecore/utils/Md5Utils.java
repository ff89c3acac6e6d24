// Stand-in for cn.junechiu.junecore (utility library): MD5 of a file as lower-case hex.
package cn.junechiu.junecore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    /** Null when the file cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            return HashUtils.hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
