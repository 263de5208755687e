/*
 * MD5 helpers that return the digest as a 32 character lowercase hex string, either for text
 * encoded as UTF-8 or for a file's bytes.
 */
package cn.lansabex.zd.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private Md5Utils() {
    }

    public static String md5Text(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte item : messageDigest) {
                // %02X pads each byte to two digits, so 0x0A gives "0A", and the whole string is
                // lowercased afterwards.
                hexString.append(String.format("%02X",item));
            }
            return hexString.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5File(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            DigestInputStream dis = new DigestInputStream(fis, digest);
            byte[] buffer = new byte[4096];
            try {
                while (dis.read(buffer) > -1) ;
                digest = dis.getMessageDigest();
            } finally {
                // Closing the digest stream also closes the FileInputStream beneath it.
                dis.close();
            }
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte item : messageDigest) {
                hexString.append(String.format("%02X",item));
            }
            return hexString.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
