/*
 * Wraps a compressed input stream in one that yields decoded bytes.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;

interface Decoder
{
	InputStream open(InputStream in) throws IOException;
}
