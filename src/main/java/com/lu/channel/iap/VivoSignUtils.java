package com.lu.channel.iap;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's order signature: the non-empty parameters but the signature's own, sorted by key and
 * joined as key=value with '&', then '&' and md5(appKey); the signature is the md5 of that text.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in natural String order, so the signed text never depends on the
        // iteration order of params.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String key = entry.getKey();
            // Null and empty values are dropped, as are signature and signMethod, so an old
            // signature in params never feeds into the new one.
            if (TextUtils.isEmpty(entry.getValue()) || key.equals("signature") || key.equals("signMethod")) {
                continue;
            }
            text.append(key).append('=').append(entry.getValue()).append('&');
        }
        // Each kept pair ends in '&', so the appKey hash follows it directly. With no kept pairs,
        // the text is md5(appKey) alone.
        return md5(text.append(md5(appKey)).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Two lower-case hex digits per byte, so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
