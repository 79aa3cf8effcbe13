/*
 * Static crypto helpers for the secure keyboard: triple-DES in CBC mode with PKCS5 padding,
 * SHA-256 digests of UTF-8 text, random bytes, and RSA encryption with a public key parsed by hand
 * from DER. encryptWithPublicKey walks the DER bytes through readHeader and readInteger, which
 * share a one-element position array as a cursor. Every checked crypto failure is rethrown as
 * CodeException with code "-1" and a message prefix naming the step.
 */
package cfca.mobile.sip;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cfca.mobile.exception.CodeException;

/**
 * 安全控件的加密工具：3DES/CBC（16字节密钥按K1K2K1扩展为24字节，8字节IV），SHA-256摘要，
 * RSA（PKCS#1公钥，PKCS1填充）加密会话密钥
 */
public class SIPUtil {

	/**
	 * One shared SecureRandom serves all getRandomBytes calls.
	 */
	private static final SecureRandom random = new SecureRandom();

	public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws CodeException {
		return des(Cipher.ENCRYPT_MODE, key, iv, data);
	}

	public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws CodeException {
		return des(Cipher.DECRYPT_MODE, key, iv, data);
	}

	private static byte[] des(int mode, byte[] key, byte[] iv, byte[] data) throws CodeException {
		try {
			// A 16-byte key becomes 24 bytes by appending its first 8 bytes (16 + 8 = 24); keys of
			// any other length go to the cipher unchanged.
			byte[] fullKey = key.length == 16 ? concat(key, subBytes(key, 8)) : key;
			Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(fullKey, "DESede"), new IvParameterSpec(iv));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			// Covers failures from getInstance, init (e.g. a wrong-length key or IV) and doFinal
			// (e.g. bad padding on decrypt).
			throw new CodeException("-1", "加解密失败：" + e.getMessage());
		}
	}

	public static byte[] getRandomBytes(int length) {
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	public static byte[] concat(byte[] first, byte[] second) {
		// copyOf keeps first and pads with zeros up to the total length; the arraycopy then fills
		// that tail with second, e.g. 16 + 8 bytes gives 24.
		byte[] all = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	/**
	 * 前length个字节
	 */
	public static byte[] subBytes(byte[] bytes, int length) throws CodeException {
		// Checks the length explicitly because Arrays.copyOf would silently pad a short array with
		// zeros.
		if (null == bytes || bytes.length < length) {
			throw new CodeException("-1", "数据长度不足" + length + "字节");
		}
		return Arrays.copyOf(bytes, length);
	}

	public static byte[] digest(String text) throws CodeException {
		try {
			// Always returns a 32-byte digest of the UTF-8 encoding.
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new CodeException("-1", "摘要失败：" + e.getMessage());
		}
	}

	/**
	 * @param publicKeyDer PKCS#1 RSAPublicKey：SEQUENCE { INTEGER modulus, INTEGER publicExponent }
	 */
	public static byte[] encryptWithPublicKey(byte[] publicKeyDer, byte[] data) throws CodeException {
		try {
			// A one-element array lets readHeader and readInteger advance the same read position.
			int[] position = { 0 };
			// Checks and skips the outer SEQUENCE header (tag 0x30); its length is not used, and
			// position now points at the first INTEGER.
			readHeader(publicKeyDer, position, 0x30);
			// Modulus comes first and the exponent second, in the order the structure defines.
			BigInteger modulus = readInteger(publicKeyDer, position);
			BigInteger exponent = readInteger(publicKeyDer, position);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new CodeException("-1", "公钥加密失败：" + e.getMessage());
		}
	}

	/**
	 * 读DER的标签和长度，返回内容长度，position移到内容开头
	 */
	private static int readHeader(byte[] der, int[] position, int tag) {
		// Compares the tag byte and advances past it in one step.
		if ((der[position[0]++] & 0xFF) != tag) {
			throw new IllegalArgumentException("DER标签不符");
		}
		int length = der[position[0]++] & 0xFF;
		// Long form: the low 7 bits count the length bytes that follow, read big-endian, e.g. 0x82
		// 0x01 0x0A gives 2 bytes and a length of 0x010A = 266.
		if (length > 0x7F) {
			int bytes = length & 0x7F;
			length = 0;
			for (int i = 0; i < bytes; i++) {
				length = (length << 8) | (der[position[0]++] & 0xFF);
			}
		}
		return length;
	}

	private static BigInteger readInteger(byte[] der, int[] position) {
		int length = readHeader(der, position, 0x02);
		// BigInteger reads two's complement, so the leading 0x00 byte DER puts before a high-bit
		// modulus keeps the value positive.
		BigInteger value = new BigInteger(Arrays.copyOfRange(der, position[0], position[0] + length));
		// Moves past the integer's content so the next read starts at the following element.
		position[0] += length;
		return value;
	}
}
