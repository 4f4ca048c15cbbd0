package app.analytics.sign;

/**
 * Signs with the app secret (HMAC-SHA1); without a secret it is not secure and signs with a plain
 * MD5 digest.
 */
public class ConfigurableSigner extends Signer {

    public String appSecret;

    public ConfigurableSigner(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isSecure() {
        // A null or empty secret makes getSign fall back to the plain MD5 digest of the text.
        return appSecret != null && !appSecret.isEmpty();
    }

    @Override
    public String getSign(String text) {
        return digest("HmacSHA1", appSecret, text);
    }
}
