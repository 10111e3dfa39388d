/*
 * Hashes strings with MD5 into lowercase hex, reached through a lazily created single instance.
 */
package my.function_library.HelperClass;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Helper {
    private static MD5Helper mMD5Helper;

    private MD5Helper() {
    }

    public static MD5Helper getSington() {
        if (mMD5Helper == null) {
            mMD5Helper = new MD5Helper();
        }
        return mMD5Helper;
    }

    //32位小写MD5, null for null input
    public String getMD5(String value) {
        if (value == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder ret = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from printing as ffffffxx, and %02x pads,
                // so 0x0a becomes "0a"; 16 digest bytes give 32 characters.
                ret.append(String.format("%02x", b & 0xff));
            }
            return ret.toString();
        } catch (Exception e) {
            // Any exception here is rethrown unchecked instead of being returned as null, so null
            // only ever means null input.
            throw new IllegalStateException(e);
        }
    }
}
