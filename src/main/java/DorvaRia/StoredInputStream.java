/*
 * Passes entry bytes through unchanged while feeding them to a CRC32. When the underlying stream
 * ends, it compares the result with the expected CRC if checking is enabled.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

class StoredInputStream extends InputStream
{
	private final InputStream in;
	private final CRC32 checksum = new CRC32();
	private final int crc;
	private final boolean checkCRC;

	StoredInputStream(InputStream in, int crc, boolean checkCRC)
	{
		this.in = in;
		this.crc = crc;
		this.checkCRC = checkCRC;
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
		int n = in.read(b, off, len);
		if (n > 0)
			checksum.update(b, off, n);
		else if (n < 0 && checkCRC && (int)checksum.getValue() != crc)
			throw new ZipException(101, "CRC mismatch");
		return n;
	}

	@Override
	public void close() throws IOException
	{
		in.close();
	}
}
