/*
 * Gives one read-and-seek interface over a RandomAccessFile, an in-memory byte array, or an
 * InputStream loaded into memory. Each method checks which backing is set and either delegates to
 * the file or works on data with its own position counter.
 */
package DorvaRia;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class SeekableInput
{
	private RandomAccessFile file;
	private InputStream stream;
	private byte[] data;
	private long position;

	SeekableInput(File f, String mode) throws IOException
	{
		file = new RandomAccessFile(f, mode);
	}

	SeekableInput(byte[] bytes)
	{
		data = bytes;
	}

	/**
	 * Stream mode starts with an empty array, so reads throw EOFException until readAll has loaded
	 * the whole stream.
	 */
	SeekableInput(InputStream in)
	{
		stream = in;
		data = new byte[0];
	}

	void readAll() throws IOException
	{
		data = stream.readAllBytes();
	}

	boolean isFile()
	{
		return file != null;
	}

	byte readByte() throws IOException
	{
		if (file != null)
			return file.readByte();
		if (position >= data.length)
			throw new EOFException();
		return data[(int)position++];
	}

	void readFully(byte[] b, int off, int len) throws IOException
	{
		if (file != null)
		{
			file.readFully(b, off, len);
			return;
		}
		// There is no partial copy: if fewer than len bytes remain, nothing is copied and the
		// position is unchanged.
		if (position + len > data.length)
			throw new EOFException();
		System.arraycopy(data, (int)position, b, off, len);
		position += len;
	}

	void seek(long pos) throws IOException
	{
		// In memory mode any position is accepted; an out-of-range one fails only on the next
		// read.
		if (file != null)
			file.seek(pos);
		else
			position = pos;
	}

	long position() throws IOException
	{
		return file != null ? file.getFilePointer() : position;
	}

	long length() throws IOException
	{
		return file != null ? file.length() : data.length;
	}

	/**
	 * In byte-array mode there is nothing to close.
	 */
	void close() throws IOException
	{
		if (file != null)
			file.close();
		else if (stream != null)
			stream.close();
	}
}
