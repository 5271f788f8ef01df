/*
 * A file-type archive tree node that stores its own name and always reports itself as not a
 * directory.
 */
package DorvaRia;

class ArchiveNode extends ArchiveEntryNode
{
	public String name;

	ArchiveNode(ArchiveEntryNode parent, String name, int startingIndex, int endingIndex)
	{
		super(parent, null, null, null, startingIndex, endingIndex);
		this.name = name;
	}

	@Override
	public boolean isDirectory()
	{
		return false;
	}
}
