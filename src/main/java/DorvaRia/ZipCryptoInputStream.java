/*
 * Decrypts a stream protected by the classic ZIP password cipher. The constructor mixes each
 * password byte into three running keys, then decrypts the 12-byte header and checks its last
 * byte. After that, every byte read is decrypted and fed back into the keys, so bytes must pass
 * through in stream order.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;

class ZipCryptoInputStream extends InputStream
{
	private final InputStream in;
	private int key0 = 0x12345678;
	private int key1 = 0x23456789;
	private int key2 = 0x34567890;

	ZipCryptoInputStream(InputStream in, byte[] password, long crc, long dosTime) throws IOException
	{
		this.in = in;
		for (byte b : password)
			updateKeys(b & 255);
		byte[] header = AesDecryptionStream.readFully(in, 12);
		for (int i = 0; i < 12; i++)
			header[i] = (byte)decrypt(header[i] & 255);
		int check = header[11] & 255;
		// Either the CRC's top byte or the time's second byte is accepted; for example crc
		// 0xAB001234 matches a decrypted check byte of 0xAB.
		if (check != ((crc >> 24) & 255) && check != ((dosTime >> 8) & 255))
			throw new ZipException(106, "The password is incorrect.");
	}

	private static int crc32(int crc, int b)
	{
		int value = (crc ^ b) & 255;
		for (int k = 0; k < 8; k++)
			value = (value & 1) != 0 ? (value >>> 1) ^ 0xEDB88320 : value >>> 1;
		return (crc >>> 8) ^ value;
	}

	private void updateKeys(int b)
	{
		key0 = crc32(key0, b);
		key1 = (key1 + (key0 & 255)) * 134775813 + 1;
		key2 = crc32(key2, key1 >>> 24);
	}

	private int decrypt(int b)
	{
		int temp = (key2 | 2) & 0xFFFF;
		int plain = (b ^ ((temp * (temp ^ 1)) >>> 8)) & 255;
		updateKeys(plain);
		return plain;
	}

	@Override
	public int read() throws IOException
	{
		int b = in.read();
		return b < 0 ? -1 : decrypt(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		for (int i = 0; i < n; i++)
			b[off + i] = (byte)decrypt(b[off + i] & 255);
		return n;
	}

	@Override
	public void close() throws IOException
	{
		in.close();
	}
}
