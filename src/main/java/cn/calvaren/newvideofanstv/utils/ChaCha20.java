/*
 * Produces a ChaCha20 keystream and XORs it into bytes, so the same process call both encrypts and
 * decrypts. The constructor builds the 16-word state from constant words, 32 key bytes, a block
 * counter and a 12- or 8-byte nonce. Each process pass copies the state, runs 20 rounds, adds the
 * original state back, turns the words into 64 keystream bytes and advances the counter. The
 * counter persists between calls, so a second process call continues from the next whole block,
 * and the unused bytes of a partial block are dropped.
 */
package cn.calvaren.newvideofanstv.utils;

public class ChaCha20 {
    /**
     * 16 个word大小的方块
     */
    private int[] state = new int[16]; // a 4x4 matrix of 32 bit words

    /**
     * 循环左移 b 位
     */
    private static int rotl(int a, int b) {
        return (a << b) | (a >>> (32 - b));
    }

    /**
     * 按小端序读取 4 个字节
     */
    private static int readLE(byte[] b, int i) {
        // Needs four bytes from index i, so the key must hold at least 32 bytes and the nonce at
        // least 8.
        return (b[i] & 0xff) | ((b[i + 1] & 0xff) << 8) | ((b[i + 2] & 0xff) << 16) | ((b[i + 3] & 0xff) << 24);
    }

    /**
     * 按小端序写入 4 个位置
     */
    private static void writeLE(int[] b, int i, int v) {
        // Stores whole ints, not masked bytes. Only the low 8 bits of each entry count, because
        // process casts the XOR result to byte: for v = 0x11223344, the low bytes at i, i+1, i+2
        // and i+3 are 0x44, 0x33, 0x22 and 0x11.
        b[i] = v;
        b[i + 1] = v >>> 8;
        b[i + 2] = v >>> 16;
        b[i + 3] = v >>> 24;
    }

    private void quarterRound(int[] x, int a, int b, int c, int d) {
        // Sums wrap modulo 2^32 through normal int overflow, as the cipher requires.
        x[a] += x[b];
        x[d] = rotl(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = rotl(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = rotl(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = rotl(x[b] ^ x[c], 7);
    }

    /**
     * chacha的实现，适用于Java分块密码
     *
     * @param key     密钥
     * @param nonce   随机数（12 字节或 8 字节）
     * @param counter 初始块计数器
     */
    public ChaCha20(byte[] key, byte[] nonce, int counter) {
        // "expand 32-byte k"
        state[0] = 1634760805;
        state[1] = 857760878;
        state[2] = 2036477234;
        state[3] = 1797285236;

        state[4] = readLE(key, 0);
        state[5] = readLE(key, 4);
        state[6] = readLE(key, 8);
        state[7] = readLE(key, 12);
        state[8] = readLE(key, 16);
        state[9] = readLE(key, 20);
        state[10] = readLE(key, 24);
        state[11] = readLE(key, 28);

        // A 12-byte nonce leaves word 12 alone as the counter. Any other length reads 8 nonce
        // bytes and starts word 13 at 0, so it acts as the high half of a 64-bit counter that the
        // carry in process bumps.
        if (nonce.length == 12) {
            // 96bit
            state[12] = counter;
            state[13] = readLE(nonce, 0);
            state[14] = readLE(nonce, 4);
            state[15] = readLE(nonce, 8);

        } else {
            // 64bit
            state[12] = counter;
            state[13] = 0;
            state[14] = readLE(nonce, 0);
            state[15] = readLE(nonce, 4);
        }
    }

    /**
     * 处理并加密源字节
     *
     * @param target 目标字节数组
     * @param source 数据明文字节
     * @param length 处理的字节数
     */
    public void process(byte[] target, byte[] source, int length) {
        int i;

        int[] x = new int[16];
        int[] o = new int[64];

        int offset_target = 0;
        int offset_source = 0;

        // If length is zero or negative the loop never runs and the counter is not advanced.
        // Source and target must each hold at least length bytes.
        int len = length;

        while (len > 0) {
            // 设置工作状态
            for (i = 16; i > 0; i--) {
                x[i - 1] = state[i - 1];
            }

            // 扭曲
            for (i = 20; i > 0; i -= 2) {
                quarterRound(x, 0, 4, 8, 12);
                quarterRound(x, 1, 5, 9, 13);
                quarterRound(x, 2, 6, 10, 14);
                quarterRound(x, 3, 7, 11, 15);

                quarterRound(x, 0, 5, 10, 15);
                quarterRound(x, 1, 6, 11, 12);
                quarterRound(x, 2, 7, 8, 13);
                quarterRound(x, 3, 4, 9, 14);
            }

            // 将状态添加到工作状态
            for (i = 16; i > 0; i--) {
                x[i - 1] += state[i - 1];
            }

            // 转化为小网端字节序
            for (i = 16; i > 0; i--) {
                writeLE(o, (i - 1) * 4, x[i - 1]);
            }

            //重置状态
            state[12]++; // 块计数器加一
            if (state[12] <= 0) {
                // 有溢出
                state[13]++;
            }

            // Example with length 100: the first pass XORs 64 bytes and leaves len at 36, the
            // second XORs 36 bytes and returns, and the counter has gone up by 2.
            if (len <= 64) {
                // 加密最后一个数据
                for (i = len; i > 0; i--) {
                    target[i - 1 + offset_target] = (byte) (source[i - 1 + offset_source] ^ o[i - 1]);
                }
                return;
            }

            for (i = 64; i > 0; i--) {
                target[i - 1 + offset_target] = (byte) (source[i - 1 + offset_source] ^ o[i - 1]);
            }
            len = len - 64;
            offset_source = offset_source + 64;
            offset_target = offset_target + 64;


        }
    }
}
