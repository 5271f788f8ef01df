/*
 * An IOException carrying a numeric error code alongside its message, read back with getCode.
 */
package DorvaRia;

import java.io.IOException;

public class ZipException extends IOException
{
	private final int code;

	public ZipException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
