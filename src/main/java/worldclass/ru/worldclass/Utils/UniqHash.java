/*
 * Turns a string into its MD5 digest written as hex. If hashing fails for any reason, including a
 * null input, the method returns an empty string.
 */
package worldclass.ru.worldclass.Utils;

import java.security.MessageDigest;

public class UniqHash {

    public UniqHash() {
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as "ff". %02x keeps the
                // leading zero, so 10 prints as "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
