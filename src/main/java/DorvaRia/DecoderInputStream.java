/*
 * Buffers the raw stream with bufferSize, opens the decoder on it, and hands the decoded stream,
 * crc and checkCRC to StoredInputStream.
 */
package DorvaRia;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class DecoderInputStream extends StoredInputStream
{
	DecoderInputStream(InputStream in, Decoder decoder, int bufferSize, int crc, boolean checkCRC) throws IOException
	{
		super(decoder.open(new BufferedInputStream(in, bufferSize)), crc, checkCRC);
	}
}
