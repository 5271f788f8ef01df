/*
 * Exposes a byte range of a SeekableInput as an InputStream, tracking its own position and
 * remaining count, and reports end of stream once the range is used up.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;

class SegmentInputStream extends InputStream
{
	private final SeekableInput input;
	private long position;
	private long remaining;

	SegmentInputStream(SeekableInput input, long position, long length)
	{
		this.input = input;
		this.position = position;
		this.remaining = length;
	}

	@Override
	public int read() throws IOException
	{
		byte[] one = new byte[1];
		// Masking with 255 returns 0 to 255, so a 0xFF byte is not mistaken for end of stream
		// (-1).
		return read(one, 0, 1) < 0 ? -1 : one[0] & 255;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (remaining <= 0)
			return len == 0 ? 0 : -1;
		int count = (int)Math.min(len, remaining);
		// Seeks before every read, so several segments can share one SeekableInput without
		// disturbing each other; with remaining 5 and len 8192, count is 5.
		input.seek(position);
		input.readFully(b, off, count);
		position += count;
		remaining -= count;
		return count;
	}
}
