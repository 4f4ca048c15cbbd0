/*
 * Returns two independent per-install identifiers and creates and saves each one on first use.
 * Each is kept Base64-encoded in the private "UTCommon" preferences under its own key. A new
 * identifier is 16 bytes built from the current seconds, the low 32 bits of System.nanoTime and
 * two values from the shared Random, and is then Base64-encoded.
 */
package app.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * 设备ID生成对应
 */
public class DeviceIdStore {
    /**
     * 一个生成随机数的对象，用于生成随机ID
     */
    public static final Random random = new Random();

    /**
     * 获取已保存的ID A，不存在时生成新的随机ID并保存在本地。
     * @param context 上下文
     * @return ID
     */
    public static String getStoredIdA(Context context) {

        String storedIdA = null;

        try {
            if (context != null) {
                SharedPreferences sp    = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                // A missing key yields "", which skips decoding. A stored value that is not valid
                // Base64 throws, the exception is swallowed below, and a fresh id is made.
                String base64CodeId     = sp.getString("_ie", "");
                if (!TextUtils.isEmpty(base64CodeId)) {
                    storedIdA = new String(Base64.decode(base64CodeId.getBytes(), Base64.NO_WRAP), "UTF-8");
                    if (!TextUtils.isEmpty(storedIdA)) {
                        return storedIdA;
                    }
                }
            }
        } catch (Exception ignored) {}
        // Reached when nothing usable was stored or context is null. The new id is written back so
        // later calls return it.
        if (TextUtils.isEmpty(storedIdA)) {
            storedIdA = generateRandomId();
        }
        // With a null context nothing is saved, so every such call returns a different id.
        if (context != null) {
             try {
                 SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                 editor.putString("_ie", new String(Base64.encode(storedIdA.getBytes("UTF-8"), Base64.NO_WRAP)));
                 // commit writes synchronously before the id is returned, and its boolean result
                 // is not checked.
                 editor.commit();
             } catch (UnsupportedEncodingException e) {
                 e.printStackTrace();
             }
        }
        return storedIdA;
    }

    /**
     * 获取已保存的ID B，不存在时生成新的随机ID并保存在本地。
     *
     * @param context App context
     * @return ID
     */
    public static String getStoredIdB(Context context) {

        String storedIdB  = null;
        try {
            if (context != null) {
                SharedPreferences sp    = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                // Follows the same read, regenerate and save sequence as getStoredIdA under key
                // "_is", so the two ids are generated and stored separately.
                String base64CodeId     = sp.getString("_is", "");
                if (!TextUtils.isEmpty(base64CodeId)) {
                    storedIdB = new String(Base64.decode(base64CodeId.getBytes(), Base64.NO_WRAP), "UTF-8");
                    if (!TextUtils.isEmpty(storedIdB)) {
                        return storedIdB;
                    }
                }
            }
        } catch (Exception ignored) {}
        if (TextUtils.isEmpty(storedIdB)) {
            storedIdB = generateRandomId();
        }
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).edit();
                editor.putString("_is", new String(Base64.encode(storedIdB.getBytes("UTF-8"), Base64.NO_WRAP)));
                editor.commit();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return storedIdB;
    }
    /**
     * 生成随机内容
     * @return string id
     */
    public static final String generateRandomId() {
        // the first 4 bytes
        int seconds = (int)(System.currentTimeMillis() / 1000L);
        // The cast keeps only the low 32 bits of the nanosecond counter.
        int nanos = (int) System.nanoTime();
        int firstRandom = random.nextInt();
        int secondRandom = random.nextInt();

        // Layout is bytes 0-3 seconds, 4-7 nanos, and 8-11 and 12-15 the two random ints, each
        // converted by ByteConverter.intToBytes.
        byte[] bytes = new byte[16];
        System.arraycopy(ByteConverter.intToBytes(seconds), 0, bytes, 0, 4);
        System.arraycopy(ByteConverter.intToBytes(nanos), 0, bytes, 4, 4);
        System.arraycopy(ByteConverter.intToBytes(firstRandom), 0, bytes, 8, 4);
        System.arraycopy(ByteConverter.intToBytes(secondRandom), 0, bytes, 12, 4);
        // Sixteen bytes encode to 24 Base64 characters ending in "==". NO_WRAP leaves out the line
        // break.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}
