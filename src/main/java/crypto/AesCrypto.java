package crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCrypto {

    private static String decodeBase64(String input) {
        return new String(Base64.decode(input.getBytes(), Base64.DEFAULT));
    }

    /**
     * 내장 키로 AES 암호화한 뒤 Base64로 인코딩
     *
     * @param value 암호화할 값
     * @return 암호화된 값
     */
    public static String encrypt(String value) {
        try {
            return AesCrypto.encryptAes(decodeBase64("UnlPU3dVME8xaTdvbWR2dQ=="), value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES 암호화
     *
     * @param privateKey 암호화 키(key)
     * @param value      암호화할 값
     */
    private static String encryptAes(String privateKey, String value) {
        try {
            SecretKeySpec key = new SecretKeySpec(privateKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
