/*
 * Encrypts text under an XML-encoded RSA public key to Base64, returning an empty string if an
 * input fails the validity check or the key comes back null.
 */
package app.crypto;

import com.tortafen.utility.AppUtils;

import java.security.PublicKey;

public abstract class RsaHelper
{
	public static String encryptIfValid(String publicKey, String plainText)
	{
		if (!AppUtils.isValidString(publicKey) || !AppUtils.isValidString(plainText)) return "";

		PublicKey key = RsaUtil.parsePublicKey(publicKey);
		if (key != null) return RsaUtil.encryptToBase64(plainText, key);
		else return "";
	}
}
