/*
 * Reads a ZIP archive from a file, a byte array or a stream, and gives one decoded stream per
 * entry. Construction scans backward for the end-of-central-directory record and follows the Zip64
 * records when counts or offsets are saturated. It then fills the entries array from the central
 * directory, repairing a misplaced directory start or zero local offsets by signature search.
 * getInputStream checks each local header against its central record and wraps the entry's bytes
 * in decryption and then decompression streams. All helpers share one SeekableInput whose position
 * they advance, and suspend, resume and reopen govern when it is closed and whether the directory
 * is reread.
 */
package DorvaRia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * ZipFile represents a zip file.
 */
public class ZipFile
{
	/**
	 * Set for files larger than 0xFFFFFFFF bytes or for any saturated directory value. Once true,
	 * every later entry goes through applyZip64Extra.
	 */
	protected boolean zip64 = false;

	private boolean lenient = false;
	StrongEncryptionHeader strongEncryption = null;

	SeekableInput reader;

	/**
	 * Indexed in central directory order, which is the index passed to getEntry and
	 * getInputStream. getInputStream treats null as a closed archive.
	 */
	ZipEntry[] entries;
	
	long centralDirOffset = 0;
	String encoding = "";
	String comment = "";
	String path = "";
	private boolean useNativeInflater = false;
	/**
	 * An empty array means no password, and getInputStream rejects encrypted entries with code 105
	 * until setPassword supplies one.
	 */
	protected byte[] password = new byte[] { };

	public void setPassword(byte[] password)
	{
		this.password = password;
	}

	/**
	 * Stays -1 until readCentralDirectory finds a record.
	 */
	public int entryCount = -1;
	private ZipListener listener;
	/**
	 * Scratch buffer for findExtraField: after a stripping lookup it holds the extra data minus
	 * the field that was found.
	 */
	byte[] extraData = null;
	private long lastModifiedTime = 0;
	private boolean suspended = false;

	public ZipFile(ZipListener listener)
	{
		this.listener = listener;
	}

	public ZipFile(String path, String encoding, ZipListener listener, boolean lenient) throws Exception
	{
		this(listener);
		this.lenient = lenient;
		this.encoding = encoding;
		this.path = path;
		File f = new File(path);
		if (f.length() > 0xFFFFFFFFL)
			zip64 = true;

		reader = new SeekableInput(f, "r");
		// Closing before rethrowing keeps a failed parse from leaving the file open.
		try
		{
			readCentralDirectory();
		}
		catch (Exception ex)
		{
			reader.close();
			throw ex;
		}
	}

	public ZipFile(byte[] bytes, String encoding, ZipListener listener, boolean lenient) throws IOException
	{
		this(listener);
		this.lenient = lenient;
		this.encoding = encoding;
		path = "";

		reader = new SeekableInput(bytes);
		readCentralDirectory();
	}

	public ZipFile(InputStream in, String encoding, ZipListener listener, boolean lenient) throws IOException
	{
		this(listener);
		this.lenient = lenient;
		this.encoding = encoding;
		path = "";

		reader = new SeekableInput(in);
		// The whole stream is buffered first, because directory parsing seeks backward from the
		// end.
		reader.readAll();
		readCentralDirectory();
	}

	public void setUseNativeInflater(boolean value)
	{
		useNativeInflater = value;
	}

	private static long readLeValue(byte[] bytes, int pos, int length) throws IOException
	{
		// The bounds check makes a truncated extra field fail with an IOException instead of an
		// index error.
		if (pos > bytes.length - length)
			throw new IOException("Internal out of bounds error in ParseLeShort.");
		long result = 0;
		// Bytes are consumed from the highest address down, so {0x34, 0x12} at pos 0 with length 2
		// builds 0x12 and then 0x1234.
		for (int i = length - 1; i >= 0; i--)
		{
			result <<= 8;
			result |= (bytes[pos + i] & 255);
		}
		return result;
	}

	public static int readLeShort(byte[] b, int off) throws IOException
	{
		return (int)readLeValue(b, off, 2);
	}

	public static long readLeLong(byte[] bytes, int pos) throws IOException
	{
		return readLeValue(bytes, pos, 8);
	}

	int readByte() throws IOException
	{
		return reader.readByte() & 255;
	}

	int readShort() throws IOException
	{
		// Java evaluates the left operand first, so the first byte read is the low byte; bytes
		// 0x34 then 0x12 give 0x1234.
		return readByte() | (readByte() << 8);
	}

	int readInt() throws IOException
	{
		return readShort() | (readShort() << 16);
	}

	long readLong() throws IOException
	{
		// Both halves are masked so a low word such as 0x80000000 does not sign-extend into the
		// high 32 bits.
		return (readInt() & 0xffffffffL) | ((readInt() & 0xffffffffL) << 32);
	}

	/**
	 * The UTF-8 flag from the entry flags takes priority. Otherwise the configured encoding is
	 * used, and an empty encoding means the platform default.
	 */
	String readString(int length, boolean utf8) throws IOException
	{
		byte[] rawData = new byte[length];
		reader.readFully(rawData, 0, rawData.length);

		if (utf8)
			return Charsets.decodeUtf8(rawData);

		if (encoding.equals(""))
			return Charsets.decodeDefault(rawData);

		return Charsets.decode(rawData, encoding);
	}

	/**
	 * The Zip64 locator is 20 bytes long and sits before the end record at offset. The loop starts
	 * one byte past offset-20 and pre-decrements, so the first position tested is exactly
	 * offset-20.
	 */
	void seekZip64EndRecord(long offset) throws IOException
	{
		long seekPos = offset - 20 + 1;
		do
		{
			seekPos--;
			// The search stops below position 0, or when the position lies more than 0xFFFF+22
			// bytes from the end, which is the largest possible comment plus the end record.
			if (seekPos < 0 || (reader.length() - seekPos) > 0xFFFF + 22)
				throw new ZipException(101, "The central directory was not found.");
			reader.seek(seekPos);
		} while (readInt() != 0x07064b50);

		if (readInt() != 0)
			throw new ZipException(101, "Archives spanning multiple disks are not supported.");
		long newOffset = readLong();
		// The total disk count must be 1 unless lenient; any other value means a multi-disk
		// archive.
		if (!lenient && readInt() != 1)
			throw new ZipException(101, "Archives spanning multiple disks are not supported.");

		reader.seek(newOffset);
		if (readInt() != 0x06064b50)
			throw new ZipException(101, "The Zip64 central directory was not found.");
		// Skips the record size, reads version made by and discards it, then reads the version
		// needed.
		readLong();
		readShort();
		int ver = readShort();
		if (!lenient && ver > 45)
			throw new ZipException(101, "The archive was created using an unsupported version of Zip.");
		// One 8-byte read covers both 4-byte disk number fields, so either being non-zero is
		// rejected.
		if (readLong() != 0) // disk numbers
			throw new ZipException(101, "Archives spanning multiple disks are not supported.");
		// Skips the entries-on-this-disk count and keeps the total count.
		readLong();
		entryCount = (int)readLong();
		readLong(); // central dir size
		centralDirOffset = readLong();
	}

	private byte[] getZip64Extra() throws IOException
	{
		return findExtraField(extraData, 1, true);
	}

	/**
	 * Walks records made of a 2-byte type, a 2-byte length and then the data. It returns an empty
	 * array when the input is empty or no record matches, and throws on a truncated header or
	 * data. With stripField set, the found record is cut out of extraData.
	 */
	private byte[] findExtraField(byte[] bytes, int findType, boolean stripField) throws IOException
	{
		if (bytes.length == 0)
			return new byte[0];
		if (bytes.length < 4)
			throw new ZipException(101, "Invalid format for extra data.");
		for (int pos = 0; ; )
		{
			if (pos == bytes.length)
				return new byte[0];
			if (bytes.length < pos + 4)
				throw new ZipException(101, "Invalid format for extra data.");
			int type = readLeShort(bytes, pos);
			int length = readLeShort(bytes, pos + 2);
			if (type == findType)
			{
				byte[] extra = new byte[length];
				if (pos + 4 + length > bytes.length)
					throw new ZipException(101, "Unexpected end to extra data.");
				System.arraycopy(bytes, pos + 4, extra, 0, extra.length);
				if (!stripField)
					return extra;
				// Example: 20 bytes with a 12-byte matching record at pos 0 give an 8-byte
				// extraData. Nothing is copied before the match, and the 8 bytes after it are
				// copied.
				extraData = new byte[bytes.length - (extra.length + 4)];
				System.arraycopy(bytes, 0, extraData, 0, pos);
				System.arraycopy(bytes, pos + 4 + extra.length, extraData, pos, extraData.length - pos);
				return extra;
			}
			// Each step skips the 4-byte header plus the data length.
			pos += length + 4;
		}
	}

	/**
	 * The Zip64 field carries 8-byte values only for central values saturated at 0xFFFFFFFF, in
	 * the fixed order size, compressed size, then header offset. pos therefore advances only past
	 * the values actually present.
	 */
	private void applyZip64Extra(ZipEntry entry) throws IOException
	{
		extraData = entry.getExtra();
		byte[] extra = getZip64Extra();
		// The entry keeps its extra data without the Zip64 record, so parseExtraData no longer
		// sees it.
		entry.setExtra(extraData);
		if (extra.length > 0)
			entry.setZip64(true);

		int pos = 0;
		if (entry.getSize() == 0xFFFFFFFFL)
		{
			// If a value is saturated but the Zip64 field is missing, readLeLong's bounds check
			// throws here.
			entry.setSize(readLeLong(extra, pos));
			pos += 8;
		}
		if (entry.getCompressedSize() == 0xFFFFFFFFL)
		{
			entry.setCompressedSize(readLeLong(extra, pos));
			pos += 8;
		}
		if (entry.getLocalHeaderOffset() == 0xFFFFFFFFL)
		{
			entry.setLocalHeaderOffset(readLeLong(extra, pos));
			pos += 8;
		}
	}

	/**
	 * In a local header the Zip64 field must hold exactly the two sizes, 16 bytes in all, or a
	 * ZipException is raised. The "dummy" entry only carries the two values back to
	 * checkLocalHeader.
	 */
	private ZipEntry parseZip64Extra(byte[] extra) throws IOException
	{
		ZipEntry entry = new ZipEntry("dummy");

		extraData = extra;
		byte[] localExtra = getZip64Extra();
		int pos = 0;
		entry.setSize(readLeLong(localExtra, pos));
		pos += 8;
		entry.setCompressedSize(readLeLong(localExtra, pos));
		pos += 8;
		if (pos != localExtra.length)
			throw new ZipException(101, "Invalid Zip64 Local Extra Data Header. [" + pos + "]");
		return entry;
	}

	/**
	 * Steps backward one byte at a time from lastReadPosition until a central header signature
	 * matches. Returns its offset, or -1 if none is found.
	 */
	long findCentralHeader(long lastReadPosition) throws IOException
	{
		reader.position();
		long pos = lastReadPosition;
		while (pos >= 0)
		{
			reader.seek(pos);
			if (readInt() == 0x02014b50)
				return pos;
			pos--;
		}
		return -1;
	}

	/**
	 * Counts local header signatures upward from offset 0 and returns the offset of the entryId-th
	 * one, counting from zero. Only positions below the reader's position at call time are
	 * searched, and -1 means the search failed.
	 */
	long findLocalHeader(int entryId) throws IOException
	{
		long len = reader.position();
		int id = -1;
		for (long pos = 0; pos < len - 4; pos++)
		{
			reader.seek(pos);
			if (readInt() == 0x04034b50)
			{
				if (++id == entryId)
					return pos;
				// Together with the loop increment, this skips past the matched signature before
				// searching again.
				pos += 4;
			}
		}
		return -1;
	}

	/**
	 * The central directory contains the definitive lengths and offsets
	 * of all files in the archive, so read this first.
	 */
	void readCentralDirectory() throws IOException
	{
		// The end record is at least 22 bytes, so the search starts 22 bytes before the end and
		// moves back one byte per try. It stops after 0xFFFF+22 bytes, because the comment length
		// is a 16-bit value.
		long pos = reader.length() - 22;
		while (pos >= 0 && reader.length() - pos <= 0xFFFF + 22)
		{
			// Post-decrement means a failed match retries one byte earlier. It also means pos
			// already points below eocd when it later reaches findCentralHeader.
			reader.seek(pos--);
			if (readInt() != 0x06054b50)
				continue;
			long eocd = reader.position() - 4;

			// Check to see if this is a multipart archive (we don't support those).
			if (readShort() != 0)
				throw new ZipException(101, "Archives spanning multiple disks are not supported.");
			// Relative to the signature, the total entry count is at +10, the directory offset at
			// +16 and the comment length at +20.
			reader.seek(eocd + 10);
			entryCount = readShort();

			reader.seek(eocd + 16);
			centralDirOffset = readInt() & 0xFFFFFFFFL;

			// A value saturated at 0xFFFFFFFF or 0xFFFF means the real count and offset live in
			// the Zip64 end record.
			if (centralDirOffset == 0xFFFFFFFFL || entryCount == 0xFFFF)
			{
				zip64 = true;
				seekZip64EndRecord(eocd);
			}

			// The seek is explicit because seekZip64EndRecord may have moved the reader elsewhere.
			reader.seek(eocd + 20);
			int length = readShort();
			if (length > 0)
				comment = readString(length, false);

			reader.seek(centralDirOffset);
			entries = new ZipEntry[entryCount];
			boolean missedCentralRecord = false;
			for (int count = 0; count < entryCount; count++)
			{
				long recordPos = reader.position();

				// Check to see if the start of the central header is there.
				if (readInt() != 0x02014b50)
				{
					// Only one recovery is tried: the backward search sets a new directory start
					// and count-- repeats the current index. A second bad signature throws.
					if (!missedCentralRecord)
					{
						missedCentralRecord = true;
						long newOffset = findCentralHeader(pos);
						if (newOffset >= 0)
						{
							centralDirOffset = newOffset;
							reader.seek(centralDirOffset);
							count--;
							continue;
						}
					}
					throw new ZipException(101, "Wrong central directory signature.");
				}
				// Central header fields sit at fixed offsets: +6 version needed, +8 flags, then
				// method, time, CRC, sizes and lengths, and +42 the local header offset.
				reader.seek(recordPos + 6);
				int zipVersionNeeded = readShort();
				reader.seek(recordPos + 8);
				int flags = readShort();
				boolean encrypted = (flags & 1) == 1;
				boolean utf8 = (flags & (1 << 11)) == (1 << 11);
				int compression = readShort();
				int mtime = readInt();
				int crc = readInt();
				long compressedSize = readInt() & 0xFFFFFFFFL;
				long originalSize = readInt() & 0xFFFFFFFFL;
				int filenameLength = readShort();
				int extraLength = readShort();
				int commentLength = readShort();
				// disk number start and internal attributes, unused
				readShort();
				readShort();
				int externalAttributes = readInt();
				reader.seek(recordPos + 42);
				long headerOffset = readInt() & 0xFFFFFFFFL;

				if (headerOffset == 0xFFFFFFFFL || compressedSize == 0xFFFFFFFFL || originalSize == 0xFFFFFFFFL)
					zip64 = true;
				// An offset of 0 is only plausible for the first entry. Otherwise the offset is
				// recovered by counting local headers, and the read position is restored for the
				// filename.
				if (headerOffset == 0 && (missedCentralRecord || count > 0))
				{
					long tmp = reader.position();
					long newOffset = findLocalHeader(count);
					if (newOffset >= 0)
						headerOffset = newOffset;
					reader.seek(tmp);
				}

				// The name, extra and comment follow the fixed fields in that order, so reading
				// them in this sequence keeps the reader aligned.
				String filename = readString(filenameLength, utf8);
				ZipEntry entry = new ZipEntry(filename);
				// Method 99 marks the entry as strongly encrypted and leaves the compression
				// method unset.
				if (compression != 99)
					entry.setCompressionMethod(compression);
				else
					entry.setStrongEncrypted(true);
				// The CRC is widened without sign, so 0xFFFFFFFF becomes 4294967295.
				entry.setCrc(crc & 0xFFFFFFFFL);
				entry.setSize(originalSize);
				entry.setCompressedSize(compressedSize);
				entry.setDosTime(mtime);
				entry.setEncrypted(encrypted);
				entry.setFlags(flags);
				entry.setVersionNeeded(zipVersionNeeded);
				entry.setExternalAttributes(externalAttributes);
				entry.setIndex(count);
				entry.setLocalHeaderOffset(headerOffset);

				if (extraLength > 0)
				{
					byte[] extra = new byte[extraLength];
					reader.readFully(extra, 0, extraLength);
					entry.setExtra(extra);
					// zip64 is archive-wide, so once any entry or the file size sets it, later
					// entries are also checked for Zip64 extra data.
					if (zip64)
					{
						applyZip64Extra(entry);
					}
					if ((flags & (1 << 6)) != 0)
					{
						byte[] pkTrailerBlob = findExtraField(extra, 23, false);
						if (pkTrailerBlob != null && pkTrailerBlob.length > 0)
							entry.setEncryptionHeader(pkTrailerBlob);
					}
					if (entry.isStrongEncrypted())
					{
						entry.setEncryptionExtra(findExtraField(extra, 0x9901, false));
						if (strongEncryption == null)
							strongEncryption = new StrongEncryptionHeader();
					}
					// The entry's extra here has already lost its Zip64 record if applyZip64Extra
					// ran.
					parseExtraData(entry);
				}
				if (commentLength > 0)
				{
					String commentString = readString(commentLength, utf8);
					entry.setComment(commentString);
				}
				entries[count] = entry;
			}
			// The loop only searches for the record; the first match is parsed and ends the
			// method.
			return;
		}
		throw new ZipException(101, "The central directory was not found.");
	}

	private void parseExtraData(ZipEntry entry)
	{
		byte[] data = entry.getExtra();
		int pos = 0;
		while (pos < data.length)
		{
			// Type and length are little-endian 16-bit values, and the four increments leave pos
			// at the field data.
			int type = ((data[pos++] & 255) | ((data[pos++] << 8) & 0xff00));
			int length = ((data[pos++] & 255) | ((data[pos++] << 8) & 0xff00));

			switch (type)
			{
			// The entry's name is replaced by the UTF-8 text that follows a 1-byte version and a
			// 4-byte CRC. With length 10, for example, the name takes 5 bytes starting at pos+5.
			case 0x7075:
			{
				// skip the version byte and the CRC32, both ignored for now
				entry.setName(Charsets.decodeUtf8(Charsets.subArray(data, pos + 1 + 4, length - 1 - 4)));
				break;
			}
			}
			pos += length;
		}
	}

	public ZipEntry getEntry(int index) { return entries[index]; }

	/**
	 * The listener may change suppress[0]. skipThrow only sets the default, and the exception is
	 * thrown unless the final value is true.
	 */
	protected void reportError(boolean skipThrow, ZipException ex, int index) throws IOException
	{
		boolean[] suppress = new boolean[1];
		suppress[0] = skipThrow;
		listener.onError(ex.getMessage(), 0, index, path, suppress);
		if (!suppress[0])
			throw ex;
	}

	/**
	 * Compares the local header with the central record, reporting each mismatch through
	 * reportError. Returns the offset of the entry data: header offset + 30 + name length + extra
	 * length, so an 8-byte name with no extra data starts at offset+38.
	 */
	private long checkLocalHeader(ZipEntry entry, int index) throws IOException
	{
		long pos = entry.getLocalHeaderOffset();
		reader.seek(pos);
		if (readInt() != 0x04034b50)
			reportError(false, new ZipException(101, "Wrong local header signature"), index);
		reader.seek(pos + 6);
		int flags = readShort();
		if (entry.isEncrypted() != ((flags & 1) == 1))
			reportError(false, new ZipException(101, "Encryption bit mismatch"), index);
		if (entry.getRawCompressionMethod() != readShort())
			reportError(false, new ZipException(101, "Compression method mismatch"), index);
		long localDosTime = readInt();
		// A local time of 0 is not compared, and a time mismatch is reported with skipThrow set.
		if (localDosTime != 0 && entry.getDosTime() != localDosTime)
			reportError(true, new ZipException(101, "Dos time mismatch"), index);
		reader.seek(pos + 26);
		int filenameLength = readShort();
		int extraLength = readShort();
		long currentPos = pos + 30 + filenameLength + extraLength;
		long localUncompressedSize = 0;
		long localCompressedSize = 0;

		// When flag bit 3 is set, the local CRC and sizes are not compared.
		if ((flags & (1 << 3)) == (1 << 3))
			return currentPos;
		reader.seek(pos + 14);
		if (entry.getCrc() != (readInt() & 0xffffffffL))
			reportError(false, new ZipException(101, "CRC mismatch"), index);
		localCompressedSize = readInt() & 0xffffffffL;
		localUncompressedSize = readInt() & 0xffffffffL;

		// Saturated local sizes are replaced by the 16-byte Zip64 field from the local extra data.
		if (localCompressedSize == 0xFFFFFFFFL || localUncompressedSize == 0xFFFFFFFFL)
		{
			reader.seek(pos + 30 + filenameLength);
			byte[] extra = new byte[extraLength];
			for (int i = 0; i < extraLength; i++)
				extra[i] = reader.readByte();
			ZipEntry localEntry = parseZip64Extra(extra);
			localCompressedSize = localEntry.getCompressedSize();
			localUncompressedSize = localEntry.getSize();
		}

		if (localUncompressedSize != entry.getSize())
			reportError(false, new ZipException(101, "Decompressed size mismatch in local header"), index);
		if (localCompressedSize != entry.getCompressedSize())
			reportError(false, new ZipException(101, "Compressed size mismatch in local header"), index);
		return currentPos;
	}

	/**
	 * Streams are layered in this order: the raw compressed byte range, then optional decryption,
	 * then a decoder chosen by compression method. The encrypted check comes before the method
	 * switch, because decoders must read plaintext.
	 */
	public InputStream getInputStream(int index) throws IOException
	{
		if (entries == null)
			throw new ZipException(199, "Zip file has closed");
		ZipEntry entry = getEntry(index);
		// The local header check also yields where the data starts, since the central offset
		// points at the header, not the data.
		long pos = checkLocalHeader(entry, index);
		int compression = entry.getCompressionMethod();
		InputStream is = new SegmentInputStream(reader, pos, entry.getCompressedSize());

		if (entry.isEncrypted())
		{
			if (password.length == 0)
				throw new ZipException(105, "A password is required, but was not supplied.");
			if (entry.isStrongEncrypted())
			{
				is = new StrongDecryptionStream(is, password, entry.getEncryptionExtra(), entry.getCompressedSize(), strongEncryption);
			}
			else if (entry.isAesEncrypted())
			{
				is = new AesDecryptionStream(is, password, entry.getCompressedSize(), entry.getCrc(), entry.getSize());
			}
			else
			{
				is = new ZipCryptoInputStream(is, password, entry.getCrc(), entry.getDosTime());
			}
		}
		// checkCRC is passed to the stored and decoder wrappers below.
		boolean checkCRC = !entry.isCrcIgnored();
		switch (compression)
		{
		case 0:
			return new StoredInputStream(is, (int)entry.getCrc(), checkCRC);
		case 8:
			// The native path returns DeflateDecoder.open's stream directly, so checkCRC is not
			// passed to it.
			if (useNativeInflater)
				return new DeflateDecoder().open(is);
			return new DecoderInputStream(is, new DeflateDecoder(), 4096, (int)entry.getCrc(), checkCRC);
		case 9:
			return new DecoderInputStream(is, new Deflate64Decoder(), 4096, (int)entry.getCrc(), checkCRC);
		case 98:
			return new DecoderInputStream(is, new PpmdDecoder(entry.getCompressedSize()), 4096, (int)entry.getCrc(), checkCRC);
		case 12:
			return new Bzip2InputStream(is, new Bzip2Decoder(), 4096, (int)entry.getCrc(), checkCRC);
		default:
			break;
		}
		// Any method not listed above ends here with code 199.
		throw new ZipException(199, "Unsupported compression method");
	}

	/*
	 * Closes the underlying input so that the file is not held open. For local files the modification time is
	 * remembered, so that reopen() can re-read the central directory if the file changed in the meantime.
	 */
	public void suspend() throws IOException
	{
		reader.close();
		suspended = true;
		// The modification time is kept only for file-backed readers; reopen compares against it.
		if (reader.isFile())
			lastModifiedTime = new File(path).lastModified();
	}

	/**
	 * A non-suspended reader is closed here. In both cases the stored time is cleared, so a later
	 * reopen rereads the directory unless the file's time also reads as 0.
	 */
	public void resume() throws IOException
	{
		if (suspended)
			suspended = false;
		else
			reader.close();
		lastModifiedTime = 0;
	}

	/**
	 * Only file-backed archives are reopened. The file is always opened again, and the directory
	 * is reread only if its modification time differs from the stored one.
	 */
	public void reopen() throws IOException
	{
		if (!reader.isFile())
			return;
		suspended = false;
		File f = new File(path);
		reader.close();
		reader = new SeekableInput(f, "r");
		if (lastModifiedTime != new File(path).lastModified())
		{
			// entries is cleared first, so a failed reread leaves getInputStream reporting a
			// closed archive.
			entries = null;
			try
			{
				readCentralDirectory();
			}
			catch (IOException ex)
			{
				reader.close();
				throw ex;
			}
		}
	}
}
