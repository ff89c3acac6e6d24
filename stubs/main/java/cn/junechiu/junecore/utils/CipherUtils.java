// Stand-in for cn.junechiu.junecore (utility library): AES/ECB/PKCS5Padding with the key's UTF-8
// bytes cut or zero-padded to 16; the cipher text is lower-case hex.
package cn.junechiu.junecore.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

public class CipherUtils {
    public static String encrypt(String text, String key) {
        try {
            return ByteString.of(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8))).hex();
        } catch (Exception e) {
            return null;
        }
    }

    /** Null when the text is not hex cipher text made with this key. */
    public static String decrypt(String hexText, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(ByteString.decodeHex(hexText).toByteArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return c;
    }
}
