/*
 * Implements the RC4 stream cipher. createState runs the key schedule over a 256-entry
 * permutation, and applyKeystream XORs data with the keystream in place. The state carries the i
 * and j indices, so consecutive calls continue one stream. encrypt builds a fresh state for each
 * call, so the same call with the same key both encrypts and decrypts.
 */
package app.analytics.util;

/**
 * RC4加解密
 */
public class Rc4Cipher {
    public static class Rc4State {
        public int[] sbox = new int[256];
        public int   iIndex;
        public int   jIndex;
    }
    /**
     * 创建加密状态机
     * @param pKey  加密密钥
     * @return Rc4State
     */
    public static Rc4State createState(String pKey) {
        if (pKey == null || pKey.length() == 0) {
            return null;
        }
        Rc4State ret = new Rc4State();
        int j = 0;
        // Key characters are used as their char values and cycle through the key, so "ab" feeds
        // 'a', 'b', 'a' and so on. j is reduced mod 256 after each step.
        for (int i = 0; i < 256; i++) {
            ret.sbox[i] = i;
        }
        ret.iIndex  = 0;
        ret.jIndex  = 0;
        int length  = pKey.length();
        int xIndex  = 0;
        for (int i = 0; i < 256; i++) {
            try {
                int k      = pKey.charAt(xIndex);
                j         += ret.sbox[i] + k;
                j         %= 0x100;
                int temp   = ret.sbox[i];
                ret.sbox[i]= ret.sbox[j];
                ret.sbox[j]= temp;
                xIndex++;
                xIndex = xIndex % length;
            } catch (Exception e) {
                return null;
            }
        }
        return ret;
    }
    /**
     * 混淆加密
     * @param pData 待加密数据
     * @param state 加密状态
     * @return byte[]   加密后数据
     */
    public static byte[] applyKeystream(byte[] pData, Rc4State state) {
        // Overwrites pData and returns the same array.
        if (pData == null || state == null) {
            return null;
        }

        int i = state.iIndex;
        int j = state.jIndex;

        int dataLength  = pData.length;

        for (int k = 0; k < dataLength; k++) {
            i = (i + 1) % 256;
            j = (j + state.sbox[i]) % 256;
            int temp = state.sbox[i];
            state.sbox[i]=state.sbox[j];
            state.sbox[j]=temp;
            int index = (state.sbox[i] + state.sbox[j]) % 256;
            // The compound assignment narrows the int result back to a byte.
            pData[k]  ^= state.sbox[index];
        }

        state.iIndex = i;
        state.jIndex = j;

        return pData;
    }
    /**
     * 加解密方法
     * @param pData    待处理数据
     * @param pKey     密钥字符串
     * @return byte[]   结果数据
     */
    public static byte[] encrypt(byte[] pData, String pKey) {
        Rc4State state;
        if (pData == null || pKey == null || null == (state = createState(pKey))) {
            return null;
        }
        return applyKeystream(pData, state);
    }
}
