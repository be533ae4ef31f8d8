/*
 * Computes the MD5 digest of a string's UTF-8 bytes, and md5 also passes that digest to
 * ByteEncoder.encode to get a string form. Both methods return null for null input or when the
 * digest fails.
 */
package framework.utils;

import java.security.MessageDigest;

public class Md5Utils {

    private static Guard helper = new Guard();

    /**
     * 对字符串进行md5加密
     *
     * @param string 需要加密的字符串
     * @return 加密后的字符串，若失败，则为空
     */
    public static String md5(String string) {
        byte[] bytes = null;
        String encoded = null;
        if (string != null) {
            bytes = md5Bytes(string);
            if (bytes != null) {
                encoded = ByteEncoder.encode(bytes);
            }
        }
        return encoded;
    }

    /**
     * 对字符串进行md5加密
     *
     * @param string 需要加密的字符串
     * @return 加密后的字节数组，若失败，则为空
     */
    public static byte[] md5Bytes(String string) {
        byte[] bytes = null;
        if (string != null) {
            try {
                // Any exception here, such as a missing algorithm or charset, is printed and
                // leaves bytes null.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes("utf-8"));
                bytes = md.digest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

}
