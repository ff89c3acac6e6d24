// Stand-in for cn.junechiu.junecore (utility library): Base64 (no wrap) encoder of bytes.
package cn.junechiu.junecore.utils;

import android.util.Base64;

public class ByteEncoder {
    private static final ByteEncoder INSTANCE = new ByteEncoder();

    public static ByteEncoder getInstance() { return INSTANCE; }

    public byte[] encode(byte[] bytes) { return Base64.encode(bytes, Base64.NO_WRAP); }
}
