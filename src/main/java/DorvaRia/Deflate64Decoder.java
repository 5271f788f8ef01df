/*
 * Decoder for Deflate64 data that uses the Commons Compress Deflate64 reader.
 */
package DorvaRia;

import java.io.InputStream;
import org.apache.commons.compress.compressors.deflate64.Deflate64CompressorInputStream;

class Deflate64Decoder implements Decoder
{
	public InputStream open(InputStream in)
	{
		return new Deflate64CompressorInputStream(in);
	}
}
