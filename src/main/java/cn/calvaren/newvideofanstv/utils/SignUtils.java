/*
 * Builds the signing parameters sent with API requests. buildSignParams makes a key with
 * encryptHex (AES over the joined words under an MD5-derived key, as hex). It then HMAC-SHA1s
 * "timestamp|rand" into a nonce and HMAC-SHA1s "encrypted|timestamp|version|nonce" into the
 * signature, putting both in a map with the inputs. md5, aesEncrypt and toHex are the helpers this
 * chain runs on.
 */
package cn.calvaren.newvideofanstv.utils;

import android.content.Context;

import cn.junechiu.junecore.utils.AppInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    static String player = "player";
    static String video = "video";

    /**
     * 随机生成字符串
     *
     * @param length 字符串长度
     * @return 字符串
     */
    public static String randomString(int length) {
        // Picks from 62 letters and digits with java.util.Random; a length of zero or less gives
        // an empty string.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int index = 0; index < length; index++) {
            final String char_chain = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            int number = random.nextInt(char_chain.length());
            sb.append(char_chain.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 利用HMacSHA1 生成签名
     *
     * @param encryptText 需要签名的字符串
     * @param encryptKey  签名密钥
     * @return 16进制签名，失败时为 null
     */
    public static String hmacSha1Hex(String encryptText, String encryptKey) {
        try {
            // getBytes uses the platform default charset, so non-ASCII text or keys may sign
            // differently on other systems.
            byte[] data = encryptKey.getBytes();
            //根据给定的字节数组构造一个密钥,第二个参数指定一个密钥算法的名称
            SecretKeySpec secretKey = new SecretKeySpec(data, "HmacSHA1");
            //生成一个指定 Mac 算法 的 Mac 对象
            Mac mac = Mac.getInstance("HmacSHA1");
            //用给定密钥初始化 Mac 对象
            mac.init(secretKey);

            byte[] text = encryptText.getBytes();
            //完成 Mac 操作
            return toHex(mac.doFinal(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * md5 算法
     *
     * @param code
     * @param isSubstring 是否返回32的md5;截取前16位
     * @return md5 16进制字符串
     */
    public static String md5(String code, boolean isSubstring) {
        String md5 = "";
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("MD5");
            md.update(code.getBytes("UTF8"));
            byte[] encryption = md.digest();
            for (int i = 0; i < encryption.length; i++) {
                // The & binds before the |, so the byte is widened to 8 hex digits and its last
                // two are kept with zero padding: byte 0x08 gives "ffffff08" and then "08", and
                // 0xAB gives "ab". The full result is 32 characters.
                md5 += Integer.toHexString(encryption[i] & 0xFF | 0xFFFFFF00).substring(6);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSubstring ? md5.substring(0, 16) : md5;
    }

    /**
     * 将字节数组转换为16进制表示
     *
     * @param b byte[] 字节数组
     * @return String 16进制表示。如byte[]{8,18} 转换为：0812。
     */
    private static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            String val = Integer.toHexString(b[i] & 0xFF);
            // Pads single-digit values, so byte 8 gives "08" and not "8", and every byte gives
            // exactly two characters.
            if (val.length() == 1) {
                sb.append("0");
            }
            sb.append(val);
        }
        return sb.toString();
    }


    public static Map<String, String> buildSignParams(Context context, String encryptApiString) {
        // The timestamp is in whole seconds, not milliseconds.
        String timestamp = (System.currentTimeMillis() / 1000L) + "";
        String version = AppInfo.getVersion(context);
        String rand = randomString(10) + "";
        // The inputs are fixed, so the key comes out the same on every call; it is recomputed
        // rather than cached.
        String key = encryptHex(player, video);

        // The nonce must be made first because it is the last field of the signed string.
        String nonce = hmacSha1Hex(timestamp + "|" + rand, key);

        String sign = encryptApiString + "|" + timestamp + "|" + version + "|" + nonce;
        sign = hmacSha1Hex(sign, key);
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("rand", rand);
        signParams.put("nonce", nonce);
        signParams.put("sign", sign);
        signParams.put("timestamp", timestamp);
        signParams.put("ver", version);
        signParams.put("encrypt", "1");

        return signParams;
    }

    /**
     * 以拼接串的 md5 前16位为密钥做 Aes 加密，返回16进制
     *
     * @param secretText secretText
     * @param secretKey  secretKey
     * @return 16进制密文
     */
    public static String encryptHex(String secretText, String secretKey) {
        // Example: "player"+"video" is "playervideo". Its key is the first 16 hex characters of
        // that string's own MD5, which is 16 ASCII bytes and so AES-128. The 11 input bytes pad to
        // one 16-byte block, giving 32 hex characters.
        secretText = secretText + secretKey;
        secretKey = md5(secretText, true);
        byte[] bytes = aesEncrypt(secretText, secretKey);
        String encyptHex = toHex(bytes);
        return encyptHex;
    }

    /**
     * Aes 加密
     *
     * @param secretText secretText
     * @param secretKey  secretKey
     * @return 密文，失败时为 null
     */
    public static byte[] aesEncrypt(String secretText, String secretKey) {
        try {
            // The key must be 16, 24 or 32 bytes; any other length makes init throw, and the catch
            // returns null.
            byte[] raw = secretKey.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            // The IV is constant, so equal inputs always give equal ciphertext, which keeps
            // encryptHex's key the same from call to call.
            IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(secretText.getBytes());
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
