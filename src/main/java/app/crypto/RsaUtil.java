/*
 * Builds an RSA PublicKey from an XML key holding Base64 Modulus and Exponent, then encrypts UTF-8
 * text with RSA/ECB/PKCS1Padding into unwrapped Base64. Key-factory and cipher failures become
 * null, and encryptToBase64 turns a null result into an empty string.
 */
package app.crypto;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public abstract class RsaUtil
{
	public static PublicKey parsePublicKey(String xmlKey)
	{
		xmlKey = xmlKey.replaceAll("\r", "");
		xmlKey = xmlKey.replaceAll("\n", "");

		String modulusXml = TagExtractor.extract(xmlKey, "<Modulus>", "</Modulus>");
		byte[] decodedModulus = Base64.decode(modulusXml, Base64.DEFAULT);
		// Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte with its
		// top bit set still gives a positive modulus.
		BigInteger modulus = new BigInteger(1, decodedModulus);

		String exponentXml = TagExtractor.extract(xmlKey, "<Exponent>", "</Exponent>");
		byte[] decodedExponent = Base64.decode(exponentXml, Base64.DEFAULT);
		BigInteger exponent = new BigInteger(1, decodedExponent);

		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
		PublicKey publicKey = null;

		try
		{
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
		}
		catch (Exception e)
		{
			// Do nothing.
		}

		return publicKey;
	}

	public static byte[] encryptBytes(byte[] data, PublicKey publicKey)
	{
		try
		{
			// PKCS#1 v1.5 padding caps input at the modulus size minus 11 bytes, e.g. 245 bytes
			// for a 2048-bit key; longer data makes doFinal throw, so null is returned.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			return cipher.doFinal(data);
		}
		catch (Exception ignored)
		{
			return null;
		}
	}

	public static String encryptToBase64(String plaintext, PublicKey publicKey)
	{
		byte[] encryptedBytes = encryptBytes(plaintext.getBytes(StandardCharsets.UTF_8), publicKey);
		if (encryptedBytes == null)
		{
			return "";
		}
		return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
	}
}
