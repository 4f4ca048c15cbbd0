package app.analytics.sign;

import app.analytics.util.HexUtil;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the text of an upload request.
 */
public abstract class Signer {

    public abstract String getSign(String text);

    /**
     * Hex of the keyed MAC of the text, or of its plain digest when the key is empty.
     */
    protected static String digest(String algorithm, String key, String text) {
        try {
            // The text is hashed as UTF-8 bytes, so non-ASCII text signs the same on every device.
            byte[] data = text.getBytes("UTF-8");
            if (key == null || key.isEmpty()) {
                return HexUtil.toHex(MessageDigest.getInstance("MD5").digest(data));
            }
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
            return HexUtil.toHex(mac.doFinal(data));
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, gives null instead of a signature.
            return null;
        }
    }
}
