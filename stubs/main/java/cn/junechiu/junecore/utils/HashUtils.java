// Stand-in for cn.junechiu.junecore (utility library): SHA-256 of a UTF-8 string as 64 lower-case hex characters (okio).
package cn.junechiu.junecore.utils;

import okio.ByteString;

public class HashUtils {
    public static String hash(String text) {
        return ByteString.encodeUtf8(text).sha256().hex();
    }
}
