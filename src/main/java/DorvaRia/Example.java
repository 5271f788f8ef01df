/*
 * Command-line demo: opens the archive named by the first argument with a callback that prints
 * path and message to stderr. It uses an optional second argument as a UTF-8 password and prints
 * each entry's name, size and contents as UTF-8.
 */
package DorvaRia;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		ZipFile zip = new ZipFile(args[0], "", (message, code, index, path, suppress) -> System.err.println(path + ": " + message), false);
		if (args.length > 1)
			zip.setPassword(args[1].getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < zip.entryCount; i++)
		{
			ZipEntry entry = zip.getEntry(i);
			System.out.println(entry.getName() + " (" + entry.getSize() + " bytes)");
			try (InputStream in = zip.getInputStream(i))
			{
				System.out.println(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
	}
}
