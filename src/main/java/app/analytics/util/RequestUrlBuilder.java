/*
 * Builds signed request URLs. It gathers the app key, channel, version, OS, device id and a
 * timestamp, concatenates them with fixed version strings, flags and optional segments,
 * hex-encodes the result and signs it with the environment's signer, then writes the same values
 * into the query string. buildUrlWithParams turns binary signing parameters into the extra segment
 * and falls back to a default host if building fails.
 */
package app.analytics.util;

import app.stat.ut.AppConfig;
import app.stat.ut.AppEnvironment;
import app.analytics.sign.ConfigurableSigner;
import app.analytics.sign.SecureSigner;
import app.analytics.sign.Signer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mtl.log.model.LogField;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class RequestUrlBuilder {

    /**
     * Signature input and query must use the same values; a null channel, version, OS, device id
     * or segment becomes an empty string so it adds nothing to the signed text.
     */
    public static String buildSignedUrl(String hostUrl, String extraParams, String defaultUrlSegment, String signExtraUrlSegment) throws Exception {
        final Context context = AppEnvironment.getContext();
        String accessKey = AppInfo.getAppKey();
        String appChannel = AppInfo.getChannel();
        if (appChannel == null) {
            appChannel = "";
        }
        String appVersion = ConfigProvider.getInfo(context).get(LogField.APPVERSION.toString());
        String osName = ConfigProvider.getInfo(context).get(LogField.OS.toString());
        String utdid = ConfigProvider.getInfo(context).get(LogField.UTDID.toString());
        if (appVersion == null) {
            appVersion = "";
        }
        if (osName == null) {
            osName = "";
        }
        if (utdid == null) {
            utdid = "";
        }
        // Captured once so the same millisecond value goes into both the signed text and the t
        // parameter.
        String timestamp = String.valueOf(System.currentTimeMillis());

        String k = "0";
        String is = "0";

        // "is" marks a secure signer, "k" carries the configurable signer's flag
        Signer signer = AppEnvironment.getSigner();
        // Flag results: a SecureSigner gives is=1, k=0; a ConfigurableSigner gives is=0 with k=1
        // only when isSecure() is true; any other signer leaves both at 0.
        if (signer instanceof SecureSigner) {
            k = "0";
            is = "1";
        } else if (signer instanceof ConfigurableSigner) {
            k = ((ConfigurableSigner) signer).isSecure() ? "1" : "0";
            is = "0";
        }

        if (defaultUrlSegment == null) {
            defaultUrlSegment = "";
        }

        if (signExtraUrlSegment == null) {
            signExtraUrlSegment = "";
        }

        StringBuilder toSign = new StringBuilder();
        toSign.append(accessKey).append(appChannel).append(appVersion).append(osName)
                .append("2.6.4.13_for_bc").append(utdid).append(timestamp).append("3.0").append(is).append(defaultUrlSegment).append(signExtraUrlSegment);
        // The signed text and the query must carry the same values in this order. The two segments
        // are signed but never appear in the query.
        String signature = signer.getSign(HexUtil.toHex(toSign.toString().getBytes()));
        String signPreString = "";
        // A non-empty extraParams such as a=1 is placed before the rest, giving a=1&ak=…; null or
        // empty starts at ak=. The values for sv, p, t and u are not URL-encoded, and u is always
        // empty.
        String params = String.format("%sak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s&is=%s&k=%s", (TextUtils.isEmpty(extraParams) ? "" : (extraParams + "&")), urlEncode(accessKey), urlEncode(appVersion), urlEncode(appChannel), urlEncode("3.0"), urlEncode(signature), urlEncode(utdid), "2.6.4.13_for_bc", osName, timestamp, signPreString, is, k);
        return hostUrl + "?" + params;
    }

    public static String buildUrlWithParams(String serviceUrl, Map<String, Object> requestParams, Map<String, Object> signingParams) throws Exception {
        String urlSegment = "";
        // Keys are ordered by ParamSorter before joining, and each joined piece is the key
        // followed by the hex of its value. Every value must be a byte[], or the cast throws
        // ClassCastException.
        if (signingParams != null && signingParams.size() > 0) {
            Set<String> keys = signingParams.keySet();
            String[] allKeys = new String[keys.size()];
            keys.toArray(allKeys);
            allKeys = ParamSorter.getInstance().sort(allKeys, true);
            for (String key : allKeys) {
                byte[] value = (byte[]) signingParams.get(key);
                urlSegment += key + HexUtil.toHex(value);
            }

        }
        String fullUrl;
        try {
            fullUrl = buildSignedUrl(serviceUrl, null, null, urlSegment);
        } catch (Throwable e) {
            fullUrl = buildSignedUrl(AppConfig.getDefaultUrl(), null, null, urlSegment);
        }

        // dk is added after signing, so it is not part of the signed text.
        String dk = AppConfig.dk;
        if (!TextUtils.isEmpty(dk)) {
            fullUrl += ("&dk=" + URLEncoder.encode(dk, "UTF-8"));
        }
        return fullUrl;
    }

    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // UTF-8 is always supported, so the catch below, which returns the raw string, is not
            // reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }
}
