/*
 * Decoder stream for bzip2 entries that passes every argument unchanged to DecoderInputStream.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;

class Bzip2InputStream extends DecoderInputStream
{
	Bzip2InputStream(InputStream in, Bzip2Decoder decoder, int bufferSize, int crc, boolean checkCRC) throws IOException
	{
		super(in, decoder, bufferSize, crc, checkCRC);
	}
}
