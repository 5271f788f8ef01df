/*
 * Wraps the encrypted entry stream. The constructor reads the salt and verifier, derives the AES
 * and HMAC keys and checks the password; read then decrypts data in place while authenticating it,
 * and checkCode consumes and compares the trailing code once the data is used up. remaining counts
 * data bytes left, and -1 marks that the code has been checked.
 */
package DorvaRia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * StrongDecryptionStream decrypts WinZip AES (AE-1 and AE-2) entry data: salt, password
 * verification value, AES-CTR data with a little-endian counter, and a 10-byte HMAC-SHA1 code.
 */
class StrongDecryptionStream extends InputStream
{
	private final InputStream in;
	private final Cipher cipher;
	private final Mac mac;
	private final byte[] counter = new byte[16];
	private final byte[] keyStream = new byte[16];
	/**
	 * Starting at 16 makes the first read generate a fresh key-stream block.
	 */
	private int keyStreamUsed = 16;
	private long remaining;

	StrongDecryptionStream(InputStream in, byte[] password, byte[] encryptionExtra, long compressedSize, StrongEncryptionHeader header) throws IOException
	{
		this.in = in;
		// Byte 4 of encryptionExtra sets the AES key length in bytes: 1 gives 16, 2 gives 24, 3
		// gives 32; the salt is half of that.
		int keyLength = 8 + 8 * (encryptionExtra[4] & 255);
		byte[] salt = AesDecryptionStream.readFully(in, keyLength / 2);
		byte[] verifier = AesDecryptionStream.readFully(in, 2);
		// The data length excludes the salt, the 2-byte verifier and the 10-byte trailing code:
		// 1000 compressed bytes with a 16-byte salt leave 972.
		remaining = compressedSize - salt.length - 2 - 10;
		try
		{
			char[] chars = new String(password, StandardCharsets.UTF_8).toCharArray();
			// One PBKDF2 output of 2*keyLength+2 bytes is split into the AES key, the HMAC key and
			// the 2-byte verifier, in that order.
			byte[] keys = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(chars, salt, 1000, (2 * keyLength + 2) * 8)).getEncoded();
			// The comparison is constant-time, and a wrong password fails here before any data is
			// read.
			if (!MessageDigest.isEqual(verifier, Arrays.copyOfRange(keys, 2 * keyLength, 2 * keyLength + 2)))
				throw new ZipException(106, "The password is incorrect.");
			// CTR mode is built by hand: ECB encrypts the counter block to produce key stream,
			// because the counter is little-endian.
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys, 0, keyLength, "AES"));
			mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(keys, keyLength, keyLength, "HmacSHA1"));
		}
		catch (GeneralSecurityException ex)
		{
			throw new IOException(ex);
		}
	}

	@Override
	public int read() throws IOException
	{
		byte[] one = new byte[1];
		return read(one, 0, 1) < 0 ? -1 : one[0] & 255;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (remaining == 0)
			checkCode();
		if (remaining < 0)
			return -1;
		int n = in.read(b, off, (int)Math.min(len, remaining));
		if (n < 0)
			throw new EOFException();
		// The code covers the ciphertext, so the MAC is updated before the bytes are decrypted in
		// place.
		mac.update(b, off, n);
		remaining -= n;
		// Checking as soon as the last data byte arrives means a bad code throws before the final
		// chunk is returned.
		if (remaining == 0)
			checkCode();
		for (int i = off; i < off + n; i++)
		{
			if (keyStreamUsed == 16)
			{
				// Little-endian increment: byte 0 goes up, and a wrap to 0 carries into the next
				// byte, so the first block uses counter 1.
				for (int k = 0; ++counter[k] == 0; k++)
					;
				try
				{
					cipher.doFinal(counter, 0, 16, keyStream, 0);
				}
				catch (GeneralSecurityException ex)
				{
					throw new IOException(ex);
				}
				keyStreamUsed = 0;
			}
			b[i] ^= keyStream[keyStreamUsed++];
		}
		return n;
	}

	private void checkCode() throws IOException
	{
		// Set first, so later reads return -1 and the code is never read twice.
		remaining = -1;
		// Only the first 10 bytes of the HMAC-SHA1 result are compared.
		byte[] code = Arrays.copyOf(mac.doFinal(), 10);
		if (!MessageDigest.isEqual(code, AesDecryptionStream.readFully(in, 10)))
			throw new ZipException(101, "The authentication code does not match.");
	}

	@Override
	public void close() throws IOException
	{
		in.close();
	}
}
