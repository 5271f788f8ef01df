/*
 * Decoder for bzip2 data that hands the stream to the Commons Compress bzip2 reader.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

class Bzip2Decoder implements Decoder
{
	public InputStream open(InputStream in) throws IOException
	{
		return new BZip2CompressorInputStream(in);
	}
}
