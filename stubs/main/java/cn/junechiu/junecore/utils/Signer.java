// Stand-in for cn.junechiu.junecore (utility library): HmacSHA1 of the UTF-8 text with the UTF-8 key, lower-case hex (okio).
package cn.junechiu.junecore.utils;

import okio.ByteString;

public class Signer {
    public static String sign(String text, String key) {
        return ByteString.encodeUtf8(text).hmacSha1(ByteString.encodeUtf8(key)).hex();
    }
}
