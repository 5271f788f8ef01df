/*
 * Immutable holder of an entry, its header and data objects, a parent node, and a starting and an
 * ending index.
 */
package DorvaRia;

class ArchiveEntryNode
{
	final ArchiveEntryNode parent;
	final Object entry;
	final Object header;
	final Object data;
	final int startingIndex;
	final int endingIndex;

	ArchiveEntryNode(ArchiveEntryNode parent, Object entry, Object header, Object data, int startingIndex, int endingIndex)
	{
		this.parent = parent;
		this.entry = entry;
		this.header = header;
		this.data = data;
		this.startingIndex = startingIndex;
		this.endingIndex = endingIndex;
	}

	/**
	 * Returns true for every node, whatever its fields hold.
	 */
	public boolean isDirectory()
	{
		return true;
	}
}
