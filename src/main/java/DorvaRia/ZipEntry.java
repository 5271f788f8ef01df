/*
 * Holds the metadata of one archive entry as mutable fields: sizes, CRC, time, flags, offsets and
 * encryption details. Most accessors just store and return values, but setEncryptionExtra also
 * overwrites the compression method from that block, so whichever of it and setCompressionMethod
 * runs last decides the stored method. The encryption header and extra feed the derived AES and
 * ignored-CRC checks.
 */
package DorvaRia;

public class ZipEntry
{
	private String name;
	private String comment = "";
	private int compressionMethod;
	private long crc;
	private long size;
	private long compressedSize;
	private long dosTime;
	private int flags;
	private int versionNeeded;
	private int externalAttributes;
	private int index;
	private long localHeaderOffset;
	/**
	 * These arrays start empty so the length checks below work without any setter call.
	 */
	private byte[] extra = new byte[0];
	private boolean zip64;
	private boolean encrypted;
	private boolean strongEncrypted;
	private byte[] encryptionExtra = new byte[0];
	private byte[] encryptionHeader = new byte[0];

	public ZipEntry(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public int getCompressionMethod()
	{
		return compressionMethod;
	}

	public void setCompressionMethod(int compressionMethod)
	{
		this.compressionMethod = compressionMethod;
	}

	public int getRawCompressionMethod()
	{
		// Reports 99 instead of the stored method whenever strong encryption is flagged.
		return strongEncrypted ? 99 : compressionMethod;
	}

	public long getCrc()
	{
		return crc;
	}

	public void setCrc(long crc)
	{
		this.crc = crc;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public long getCompressedSize()
	{
		return compressedSize;
	}

	public void setCompressedSize(long compressedSize)
	{
		this.compressedSize = compressedSize;
	}

	public long getDosTime()
	{
		return dosTime;
	}

	public void setDosTime(long dosTime)
	{
		this.dosTime = dosTime;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setVersionNeeded(int versionNeeded)
	{
		this.versionNeeded = versionNeeded;
	}

	public void setExternalAttributes(int externalAttributes)
	{
		this.externalAttributes = externalAttributes;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public long getLocalHeaderOffset()
	{
		return localHeaderOffset;
	}

	public void setLocalHeaderOffset(long localHeaderOffset)
	{
		this.localHeaderOffset = localHeaderOffset;
	}

	public byte[] getExtra()
	{
		return extra;
	}

	public void setExtra(byte[] extra)
	{
		this.extra = extra;
	}

	public void setZip64(boolean zip64)
	{
		this.zip64 = zip64;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	public boolean isStrongEncrypted()
	{
		return strongEncrypted;
	}

	public void setStrongEncrypted(boolean strongEncrypted)
	{
		this.strongEncrypted = strongEncrypted;
	}

	public byte[] getEncryptionExtra()
	{
		return encryptionExtra;
	}

	public void setEncryptionExtra(byte[] encryptionExtra)
	{
		this.encryptionExtra = encryptionExtra;
		// Bytes 5 and 6 hold a little-endian method, e.g. 0x08,0x00 gives 8; blocks shorter than 7
		// bytes leave the method unchanged.
		if (encryptionExtra.length >= 7)
			compressionMethod = (encryptionExtra[5] & 255) | ((encryptionExtra[6] & 255) << 8);
	}

	public void setEncryptionHeader(byte[] encryptionHeader)
	{
		this.encryptionHeader = encryptionHeader;
	}

	public boolean isCrcIgnored()
	{
		// True only for strong-encrypted entries whose extra block has at least two bytes and
		// starts with 2.
		return strongEncrypted && encryptionExtra.length >= 2 && encryptionExtra[0] == 2;
	}

	public boolean isAesEncrypted()
	{
		if (encryptionHeader.length < 4)
			return false;
		// Little-endian id from header bytes 2 and 3; e.g. 0x0F,0x66 gives 0x660F, inside the
		// accepted range.
		int algorithm = (encryptionHeader[2] & 255) | ((encryptionHeader[3] & 255) << 8);
		return algorithm >= 0x660E && algorithm <= 0x6610;
	}
}
