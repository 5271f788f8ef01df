/*
 * Callback for reporting an entry error with its code, index and path.
 */
package DorvaRia;

public interface ZipListener
{
	void onError(String message, int code, int index, String path, boolean[] suppress);
}
