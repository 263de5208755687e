/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key and IV held in the class
 * and exchanging the ciphertext as Base64. The cipher adds no padding, so encrypt pads the input
 * with zero bytes to a full block and decrypt strips them with trim. Text must therefore go
 * through both methods as a pair.
 */
package cn.lansabex.zd.core.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用AES加密的工具类
 * AES128
 * with NoPadding
 * Base64 Encoded
 */
public class AesUtil {

    /**
     * The key and IV strings must each give 16 bytes, as AES-128 and the CBC IV require; otherwise
     * init throws and both methods return empty strings.
     */
    private static final String secretKey = "YOUR_AES_KEY_16B";
    private static final String ivKey = "YOUR_AES_IV_16B_";
    private static final String transformation = "AES/CBC/NoPadding";

    public static String encrypt(String src) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = src.getBytes();
            int plainTextLength = dataBytes.length;
            // Rounds the length up to the 16-byte block size: 5 bytes become 16, 16 stay 16, and
            // 17 become 32.
            if (plainTextLength % blockSize != 0) {
                plainTextLength = plainTextLength + (blockSize - (plainTextLength % blockSize));
            }

            byte[] plainText = new byte[plainTextLength];
            System.arraycopy(dataBytes, 0, plainText, 0, dataBytes.length);

            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivKey.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(plainText);

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String src) {
        try {
            byte[] cipherText = Base64.decode(src, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(ivKey.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(cipherText);

            // trim removes the trailing zero padding bytes, but it also removes any leading or
            // trailing whitespace the plaintext had.
            return new String(decrypted, "UTF-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void selfTest(String[] args) {
        try {
            System.out.println(decrypt("usY73VJ1AJSz6jGWKDFfLw=="));
            System.out.println("2:" + encrypt(""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
