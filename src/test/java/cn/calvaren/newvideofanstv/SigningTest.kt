/*
 * Checks the app's signing helpers against values worked out here with MessageDigest, Mac and
 * Cipher; the app's output must match them character for character. Timestamps and random parts
 * are read back from the produced map and fed into the same formulas, so the check compares how
 * each value is derived rather than fixed expected strings.
 */
package cn.calvaren.newvideofanstv

import cn.calvaren.newvideofanstv.utils.ChaCha20
import cn.calvaren.newvideofanstv.utils.RequestSigner
import cn.calvaren.newvideofanstv.utils.SignUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.ChaCha20ParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Request signing values, each worked out here from the inputs with javax.crypto directly. */
class SigningTest : AppTest() {
    /**
     * Writes each byte as two lower-case hex digits; a Byte given to %02x is formatted unsigned,
     * so -1 gives ff and 1 gives 01.
     */
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    /**
     * Kotlin's toByteArray uses UTF-8.
     */
    private fun digest(alg: String, s: String) = hex(MessageDigest.getInstance(alg).digest(s.toByteArray()))
    private fun hmac(text: String, key: String) =
            hex(Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }.doFinal(text.toByteArray()))
    /**
     * Without an IV the cipher is initialized as for ECB; with one, the IV string's bytes go in an
     * IvParameterSpec. The key string's bytes are the AES key, so 16 characters give AES-128.
     */
    private fun aes(mode: String, text: String, key: String, iv: String? = null) = hex(Cipher.getInstance(mode).apply {
        val k = SecretKeySpec(key.toByteArray(), "AES")
        if (iv == null) init(Cipher.ENCRYPT_MODE, k) else init(Cipher.ENCRYPT_MODE, k, IvParameterSpec(iv.toByteArray()))
    }.doFinal(text.toByteArray()))

    @Test fun buildSignParamsSignsApiTimestampVersionAndNonce() {
        // "abc" digests to 90 01 50 ...: the 0x01 byte must keep its leading zero.
        assertEquals(digest("MD5", "abc"), SignUtils.md5("abc", false))
        // With the flag set to true, only the first 16 hex characters are returned.
        assertEquals(digest("MD5", "abc").substring(0, 16), SignUtils.md5("abc", true))

        // Seconds are taken on both sides of the call, so the produced timestamp must lie between
        // them even if a second ticks over.
        val before = System.currentTimeMillis() / 1000
        val p = SignUtils.buildSignParams(RuntimeEnvironment.getApplication(), "v2/video/detail")
        val after = System.currentTimeMillis() / 1000
        val ts = p["timestamp"]!!
        assertTrue(ts.toLong() in before..after)
        assertTrue(p["rand"]!!.matches(Regex("[a-zA-Z0-9]{10}")))
        assertEquals("1.0.0", p["ver"])
        assertEquals("1", p["encrypt"])
        // Key: AES/CBC of "playervideo" under the first 16 hex chars of its MD5, IV sixteen '0's.
        val text = "playervideo"
        val key = aes("AES/CBC/PKCS5Padding", text, digest("MD5", text).substring(0, 16), "0000000000000000")
        // The nonce is HMAC-SHA1 of timestamp|rand; the sign then covers
        // api|timestamp|version|nonce, both under the same key.
        val nonce = hmac(ts + "|" + p["rand"], key)
        assertEquals(nonce, p["nonce"])
        assertEquals(hmac("v2/video/detail|$ts|1.0.0|$nonce", key), p["sign"])
        // A second call must draw a new rand.
        assertNotEquals(p["rand"], SignUtils.buildSignParams(RuntimeEnvironment.getApplication(), "v2/video/detail")["rand"])
    }

    /** ChaCha20 (RequestSigner's key derivation) gives the JDK cipher's stream, also for key and nonce bytes of 0x80 and up. */
    @Test fun chaCha20MatchesTheJdkCipher() {
        // Key bytes start at 0x80 and nonce bytes run from 0xf0 down to 0xe5, all with the top bit
        // set, so sign extension of byte values would change the output.
        val key = ByteArray(32) { (it * 37 + 0x80).toByte() }
        val nonce = ByteArray(12) { (0xf0 - it).toByte() }
        // 74 bytes: 64 from the keystream block with counter 7 and 10 from block 8.
        val text = "a block and a half of plain text, to cross into the second keystream block".toByteArray()
        val jdk = Cipher.getInstance("ChaCha20", "SunJCE").apply {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "ChaCha20"), ChaCha20ParameterSpec(nonce, 7))
        }.doFinal(text)
        val out = ByteArray(text.size)
        // Initial counter 7, the same as given to ChaCha20ParameterSpec above.
        ChaCha20(key, nonce, 7).process(out, text, text.size)
        assertEquals(hex(jdk), hex(out))
    }

    @Test fun requestSignerHmacsWithKeyFromHashOfPlayerVideo() {
        // Key: "playervideo" enciphered (AES/ECB) under the first 16 chars of its hash, as hex.
        val key = aes("AES/ECB/PKCS5Padding", "playervideo", digest("SHA-256", "playervideo").substring(0, 16))
        // Fixed inputs, so the HMACs are checked without time or randomness.
        assertEquals(hmac("1700000000|r4nd0mStr1", key), RequestSigner.nonce("1700000000", "r4nd0mStr1"))
        assertEquals(hmac("v2/search/words|1700000000|1.0.0|ab12", key), RequestSigner.sign("v2/search/words", "1700000000", "1.0.0", "ab12"))
    }
}
