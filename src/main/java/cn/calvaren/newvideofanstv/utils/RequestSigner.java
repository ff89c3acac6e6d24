/*
 * Builds request signatures and keys through junecore helpers. getKey gets a key from a fixed
 * word, sign and nonce join their inputs with "|" and sign them with that key, and decode decrypts
 * a string with a key made by deriveKey from ChaCha20.
 */
package cn.calvaren.newvideofanstv.utils;

import cn.junechiu.junecore.utils.ByteEncoder;
import cn.junechiu.junecore.utils.CipherUtils;
import cn.junechiu.junecore.utils.DebugLog;
import cn.junechiu.junecore.utils.HashUtils;
import cn.junechiu.junecore.utils.Signer;

public class RequestSigner {
    /** 签名密钥 */
    public static String getKey() {
        String hash = HashUtils.hash("playervideo");
        // Cuts the hash to at most 16 characters before it is used as the cipher key; the key is
        // rebuilt on every call.
        if (hash.length() > 16) {
            hash = hash.substring(0, 16);
        }
        return  CipherUtils.encrypt("playervideo", hash);
    }

    // 解析密文
    public static String decode(String encryptStr) {
        String str = deriveKey("player", "video");
        String s = CipherUtils.decrypt(encryptStr, str);
        DebugLog.log("tttt-- " + s);
        return s;
    }

    // 用 ChaCha20 反复处理 app，直到长度不少于 16
    public static String deriveKey(String app, String type) {
        String destStr = HashUtils.hash(app + type);
        // Example: type "video" gives "videovideo", which is cut to "videovid". Those 8 bytes fall
        // into ChaCha20's 8-byte nonce branch.
        String iv = type + type;
        if (iv.length() > 8) {
            iv = iv.substring(0, 8);
        }
        // ChaCha20 reads 32 key bytes, so the hash string must give at least that many.
        byte[] keyString = (destStr.getBytes());
        byte[] s;
        // Each pass starts a new cipher at counter 0 and re-encodes the result. An app of 16 or
        // more characters is returned unchanged.
        while (app.length() < 16) {
            s = new byte[app.length()];
            new ChaCha20(keyString, iv.getBytes(), 0).process(s, app.getBytes(), app.length());
            app = new String(ByteEncoder.getInstance().encode(s));
        }
        return app;
    }

    /** 签名 根据参数 */
    public static String sign(String encrypt, String timestamp, String version, String nonce) {
        String key = getKey();
        // The fields are joined in a fixed order; changing the order or the separator changes the
        // signature.
        String sign = encrypt + "|" + timestamp + "|" + version + "|" + nonce;
        sign = Signer.sign(sign, key);

        DebugLog.log("sign-- "+sign);
        return sign;
    }

    public static String nonce(String timestamp, String rand) {
        String key = getKey();
        String sign = timestamp + "|" + rand;
        sign = Signer.sign(sign, key);
        DebugLog.log("nene** rand:"+rand+"   timestamp:"+ timestamp);
        DebugLog.log("nonce-- "+sign);
        return sign;
    }
}
