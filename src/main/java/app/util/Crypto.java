/*
 * Turns text into an encoded string. The text is DES-encrypted with a key derived from a profile
 * name, then an uppercase MD5 hex digest of the cipher text, the profile and the suffix is
 * appended. buildSignature drives the flow: desEncrypt produces the cipher bytes, md5 hashes them
 * together with the extra byte arrays, and toHex renders the digest through toHexChars.
 */
package app.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypto {
    static String keySuffix = "A/=B";
    static String digestAlgorithm = "MD5";
    static String desAlgorithm = "DES";
    private final static char[] hexLowerDigits = "0123456789abcdefgh".toCharArray();
    private final static char[] hexUpperDigits = "0123456789ABCDEFGH".toCharArray();

    public static byte[] desEncrypt(String content, String password) {
        try {
            // DESKeySpec uses only the first 8 bytes of the password, so with profile "mksdk" the
            // key comes from "MD5mksdk". Any exception here is caught and the method returns null.
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(desAlgorithm);
            // Cipher.getInstance("DES") takes the provider's default mode and padding.
            Cipher cipher = Cipher.getInstance(desAlgorithm);

            cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(dks));
            return cipher.doFinal(content.getBytes("utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String buildSignature(String content, String profile) {

        // The password built here is always at least 10 characters, even for an empty profile,
        // which is above the 8-byte key minimum of DESKeySpec.
        String password = digestAlgorithm + profile + keySuffix + desAlgorithm;
        byte[] bytesEncrypted = desEncrypt(content, password);
        String md5str = md5(bytesEncrypted, profile.getBytes(), keySuffix.getBytes());
        String base64Encoded = Base64.encodeToString(bytesEncrypted, Base64.NO_PADDING | Base64.NO_WRAP);
        // base64 of the cipher text, a separator, the hex digest and a fixed "==" tail
        String signature = base64Encoded + keySuffix.charAt(1) + md5str + "==";

        return signature;
    }

    /**
     * The digest covers the arrays in argument order. If the algorithm is missing, the method
     * returns an empty string.
     */
    public static String md5(byte[]... bytes) {

        try {

            final MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            messageDigest.reset();
            for (byte[] byte1 : bytes) {
                messageDigest.update(byte1);
            }
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException ignored) {

            ignored.printStackTrace();
            return "";
        }

    }

    public static String toHex(final byte[] data) {
        return toHexChars(data, hexUpperDigits);
    }

    /**
     * Output is twice the input length. Example: byte 0xAB gives indexes 10 and 11, which produce
     * "AB". Masking with 0xF0 before the shift keeps a negative byte in the 0 to 15 range.
     */
    public static String toHexChars(byte[] data, char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >> 4];
            out[j++] = toDigits[0x0F & data[i]];

        }
        return new String(out);
    }

}
