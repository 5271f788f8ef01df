/*
 * Decrypts entry data protected by PKWARE strong encryption with AES and a password. fileCipher
 * reads the whole decryption header, derives a master key from the password, and decrypts the
 * random data with that key. It then derives the file key from the IV and that data and checks the
 * validation block's CRC-32 before it returns the file cipher.
 */
package DorvaRia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesDecryptionStream decrypts PKWARE strong encryption with an AES algorithm and a password:
 * the decryption header at the start of the data names the IV, the algorithm, the encrypted
 * random data and the password validation data; the file data follows in AES-CBC.
 */
class AesDecryptionStream extends CipherInputStream
{
	AesDecryptionStream(InputStream in, byte[] password, long compressedSize, long crc, long size) throws IOException
	{
		// fileCipher consumes the header before the superclass wraps the stream, so decryption
		// starts at the file data.
		super(in, fileCipher(in, password, crc, size));
	}

	private static Cipher fileCipher(InputStream in, byte[] password, long crc, long size) throws IOException
	{
		ByteBuffer field = ByteBuffer.wrap(readFully(in, 2)).order(ByteOrder.LITTLE_ENDIAN);
		int ivSize = field.getShort() & 0xFFFF;
		byte[] iv = readFully(in, ivSize);
		// With no stored IV, a 12-byte IV is built from the CRC and the size, both little-endian,
		// and cipher pads it to 16 bytes with zeros.
		if (ivSize == 0)
			iv = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt((int)crc).putLong(size).array();
		int headerSize = ByteBuffer.wrap(readFully(in, 4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
		ByteBuffer header = ByteBuffer.wrap(readFully(in, headerSize)).order(ByteOrder.LITTLE_ENDIAN);
		header.getShort();
		int algorithm = header.getShort() & 0xFFFF;
		// Key length in bytes: 0x660E gives 16, 0x660F gives 24 and 0x6610 gives 32.
		int keyLength = 16 + 8 * (algorithm - 0x660E);
		header.getShort();
		header.getShort();
		byte[] randomData = new byte[header.getShort() & 0xFFFF];
		header.get(randomData);
		header.getInt();
		byte[] validation = new byte[header.getShort() & 0xFFFF];
		header.get(validation);
		try
		{
			byte[] masterKey = deriveKey(MessageDigest.getInstance("SHA-1").digest(password), keyLength);
			randomData = cipher(masterKey, iv).doFinal(randomData);
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(iv);
			sha.update(randomData, 0, randomData.length - 16);
			byte[] fileKey = deriveKey(sha.digest(), keyLength);
			// Saved before validation is overwritten: the file data continues this CBC chain, so
			// its IV is the last ciphertext block.
			byte[] chain = Arrays.copyOfRange(validation, validation.length - 16, validation.length);
			validation = cipher(fileKey, iv).doFinal(validation);
			CRC32 checksum = new CRC32();
			checksum.update(validation, 0, validation.length - 4);
			// The last 4 decrypted bytes hold a little-endian CRC-32 of the rest, and a mismatch
			// means a wrong password.
			int stored = ByteBuffer.wrap(validation, validation.length - 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			if (stored != (int)checksum.getValue())
				throw new ZipException(106, "The password is incorrect.");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fileKey, "AES"), new IvParameterSpec(chain));
			return cipher;
		}
		catch (GeneralSecurityException ex)
		{
			throw new IOException(ex);
		}
	}

	private static Cipher cipher(byte[] key, byte[] iv) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
		return cipher;
	}

	private static byte[] deriveKey(byte[] digest, int keyLength) throws GeneralSecurityException
	{
		// XORs the digest into a 64-byte block of 0x36 and into one of 0x5C, hashes each, and
		// keeps the first keyLength of the 40 concatenated bytes.
		byte[] key = new byte[40];
		for (int half = 0; half < 2; half++)
		{
			byte[] buffer = new byte[64];
			Arrays.fill(buffer, (byte)(half == 0 ? 0x36 : 0x5C));
			for (int i = 0; i < digest.length; i++)
				buffer[i] ^= digest[i];
			System.arraycopy(MessageDigest.getInstance("SHA-1").digest(buffer), 0, key, 20 * half, 20);
		}
		return Arrays.copyOf(key, keyLength);
	}

	static byte[] readFully(InputStream in, int length) throws IOException
	{
		byte[] data = new byte[length];
		if (in.readNBytes(data, 0, length) < length)
			throw new EOFException();
		return data;
	}
}
