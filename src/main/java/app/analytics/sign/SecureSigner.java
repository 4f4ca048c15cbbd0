package app.analytics.sign;

/**
 * Signs with the auth code of the request authentication (HMAC-SHA256).
 */
public class SecureSigner extends Signer {

    public String authCode;

    public SecureSigner(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String getSign(String text) {
        // With a null or empty auth code this also gives the MD5 digest.
        return digest("HmacSHA256", authCode, text);
    }
}
