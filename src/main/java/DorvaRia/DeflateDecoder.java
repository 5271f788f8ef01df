/*
 * Wraps a stream in a raw-deflate inflater with no zlib header; closing the stream also ends the
 * inflater, which frees its native memory.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class DeflateDecoder implements Decoder
{
	public InputStream open(InputStream in)
	{
		return new InflaterInputStream(in, new Inflater(true))
		{
			@Override
			public void close() throws IOException
			{
				super.close();
				inf.end();
			}
		};
	}
}
