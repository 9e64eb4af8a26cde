// Stand-in for the content SDK (cn.jiguang.junion): URL helpers (a stable id for an address).
package cn.jiguang.junion.common.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The MD5 of the address, in hex. */
    public static String digest(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
