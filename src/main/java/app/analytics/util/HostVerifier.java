/*
 * Checks a TLS session against the host stored at construction, passing that host rather than the
 * hostname argument to the platform's default verifier. Two verifiers are equal only when both
 * hosts are non-empty and match, so an instance with an empty host is not equal even to itself.
 */
package app.analytics.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostVerifier implements HostnameVerifier {
    public String host;

    public HostVerifier(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    @Override
    public boolean equals(Object obj) {
        if (TextUtils.isEmpty(this.host) || !(obj instanceof HostVerifier)) {
            return false;
        }
        String objHost = ((HostVerifier) obj).host;
        if (TextUtils.isEmpty(objHost)) {
            return false;
        }
        return this.host.equals(objHost);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, session);
    }
}
