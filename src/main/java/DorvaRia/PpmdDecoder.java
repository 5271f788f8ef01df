/*
 * Decodes PPMd data as a stream of bytes. open reads the two-byte properties, allocates the model
 * heap, builds a root context holding all 256 symbols, primes the range decoder and returns this
 * object; each read then calls decodeSymbol. decodeSymbol codes the symbol against the current
 * context, escaping to ever shorter suffix contexts and masking symbols already ruled out. The
 * update methods then adjust frequencies, and updateModel grows the context tree. Contexts, state
 * arrays and free blocks are carved from the heap by a unit allocator, and when it runs out
 * restoreModel restarts the model or prunes it.
 */
package DorvaRia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * PpmdDecoder decodes PPMd variant I revision 1, zip compression method 98.
 * The model lives in one byte array, as units of 12 bytes addressed by offset:
 * a context holds NumStats, Flags, SummFreq, Stats and Suffix; a state holds
 * Symbol, Freq and Successor; a free block holds Stamp, Next and NU.
 */
class PpmdDecoder extends InputStream implements Decoder
{
	/**
	 * Bounds maxOrder, which open limits to 2..16, and the state stack in createSuccessors.
	 */
	private static final int MAX_ORDER = 16;
	/**
	 * A state frequency above this triggers rescale.
	 */
	private static final int MAX_FREQ = 124;
	/**
	 * A context fills one unit and a state takes 6 bytes, so numStats n means n + 1 states in (n +
	 * 2) >> 1 units.
	 */
	private static final int UNIT_SIZE = 12;
	private static final int INDEXES = 38;
	private static final int EMPTY_NODE = -1;
	private static final int PERIOD_BITS = 7;
	/**
	 * Binary probabilities are out of 16384, so decodeSymbol shifts range right by 14 there.
	 */
	private static final int BIN_SCALE = 1 << 14;
	private static final int RESTORE_RESTART = 0;
	private static final int TOP = 1 << 24;
	private static final int BOTTOM = 1 << 15;
	private static final int[] EXP_ESCAPE = { 25, 14, 9, 7, 5, 5, 4, 4, 4, 3, 3, 3, 2, 2, 2, 2 };
	private static final int[] INIT_BIN_ESC = { 0x3CDD, 0x1F3F, 0x59BF, 0x48F3, 0x64A1, 0x5ABC, 0x6632, 0x6051 };

	/**
	 * read ends the stream once more input bytes than this have been consumed.
	 */
	private final long compressedSize;
	private InputStream in;
	private long bytesRead;
	private boolean finished;

	private byte[] heap;
	private int size;
	/**
	 * size is a whole number of MiB, so this is always 4: no object starts at offset 0, which
	 * serves as the null pointer.
	 */
	private int alignOffset;
	private int maxOrder;
	private int restoreMethod;
	private int minContext;
	private int maxContext;
	private int foundState;
	private int orderFall;
	private int initEsc;
	private int prevSuccess;
	private int runLength;
	private int initRL;
	private int glueCount;
	/**
	 * loUnit and hiUnit bound the unused gap; allocUnits takes from loUnit and new contexts come
	 * from hiUnit.
	 */
	private int loUnit;
	private int hiUnit;
	private int text;
	/**
	 * Offsets below this point into text and offsets at or above it are units, so successor >=
	 * unitsStart marks a real context.
	 */
	private int unitsStart;

	private long range;
	private long code;
	private long low;

	/**
	 * Class sizes run 1 to 4 units, then rise in steps of 2, then 3, and finally 4, up to 128
	 * units at index 37.
	 */
	private final int[] indx2Units = new int[INDEXES];
	/**
	 * Maps units - 1 to the smallest class that fits, so 5 units map to the 6-unit class.
	 */
	private final int[] units2Indx = new int[128];
	/**
	 * Heads of the free list for each class, 0 when empty; stamps counts the blocks in each list
	 * for usedMemory.
	 */
	private final int[] freeList = new int[INDEXES];
	private final int[] stamps = new int[INDEXES];
	private final int[] ns2BSIndx = new int[256];
	/**
	 * Runs grow by one: [5] is 5, [6..7] are 6, [8..10] are 7, and [195] is 24, the last binSumm
	 * row.
	 */
	private final int[] ns2Indx = new int[260];
	private final int[][] binSumm = new int[25][64];
	/**
	 * SEE estimates for escape contexts; DUMMY_SEE serves contexts that hold all 256 symbols.
	 */
	private final int[] seeSumm = new int[24 * 32 + 1];
	private final int[] seeShift = new int[24 * 32 + 1];
	private final int[] seeCount = new int[24 * 32 + 1];
	private static final int DUMMY_SEE = 24 * 32;
	private final byte[] charMask = new byte[256];
	private final int[] ps = new int[256];
	private final byte[] tempState = new byte[6];

	PpmdDecoder(long compressedSize)
	{
		this.compressedSize = compressedSize;
		for (int i = 0, k = 0; i < INDEXES; i++)
		{
			int step = i >= 12 ? 4 : (i >> 2) + 1;
			do
			{
				units2Indx[k++] = i;
			} while (--step != 0);
			indx2Units[i] = k;
		}
		ns2BSIndx[0] = 0;
		ns2BSIndx[1] = 2;
		Arrays.fill(ns2BSIndx, 2, 11, 4);
		Arrays.fill(ns2BSIndx, 11, 256, 6);
		int i = 0;
		for (; i < 5; i++)
			ns2Indx[i] = i;
		for (int m = i, k = 1; i < 260; i++)
		{
			ns2Indx[i] = m;
			if (--k == 0)
				k = (++m) - 4;
		}
	}

	public InputStream open(InputStream in) throws IOException
	{
		this.in = in;
		// Little-endian: 0x00F5 gives maxOrder 6, 16 MiB of memory and restore method 0.
		int properties = readInput() | (readInput() << 8);
		maxOrder = (properties & 0x0F) + 1;
		size = (((properties >> 4) & 0xFF) + 1) << 20;
		restoreMethod = properties >> 12;
		if (maxOrder < 2 || restoreMethod > 1)
			throw new ZipException(199, "Unsupported PPMd parameters");
		alignOffset = 4 - (size & 3);
		heap = new byte[alignOffset + size];
		restartModel();
		seeShift[DUMMY_SEE] = PERIOD_BITS;
		seeCount[DUMMY_SEE] = 64;
		range = 0xFFFFFFFFL;
		for (int i = 0; i < 4; i++)
			code = (code << 8) | readInput();
		return this;
	}

	@Override
	public int read() throws IOException
	{
		if (finished)
			return -1;
		int symbol = decodeSymbol();
		// -2 marks a count outside the coded total, and -1 an escape past the root, which ends the
		// data.
		if (symbol == -2)
			throw new ZipException(101, "Invalid PPMd data");
		// Once more than compressedSize input bytes have been consumed, even a decoded symbol is
		// dropped.
		if (symbol < 0 || bytesRead > compressedSize)
		{
			finished = true;
			return -1;
		}
		return symbol;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = 0;
		for (int symbol; n < len && (symbol = read()) >= 0; n++)
			b[off + n] = (byte)symbol;
		return n == 0 && len > 0 ? -1 : n;
	}

	@Override
	public void close() throws IOException
	{
		in.close();
	}

	private int readInput() throws IOException
	{
		int value = in.read();
		bytesRead++;
		// End of input reads as 0, so the range decoder can keep shifting.
		return value < 0 ? 0 : value;
	}

	// heap access

	private int u8(int offset)
	{
		return heap[offset] & 255;
	}

	private void setU8(int offset, int value)
	{
		heap[offset] = (byte)value;
	}

	private int u16(int offset)
	{
		return (heap[offset] & 255) | ((heap[offset + 1] & 255) << 8);
	}

	private void setU16(int offset, int value)
	{
		heap[offset] = (byte)value;
		heap[offset + 1] = (byte)(value >> 8);
	}

	private int u32(int offset)
	{
		return u16(offset) | (u16(offset + 2) << 16);
	}

	private void setU32(int offset, int value)
	{
		setU16(offset, value);
		setU16(offset + 2, value >>> 16);
	}

	/**
	 * Context layout: numStats (the state count minus one) at 0, flags at 1, summFreq at 2, stats
	 * at 4 and suffix at 8; a state holds symbol at 0, freq at 1 and successor at 2.
	 */
	private int numStats(int ctx)
	{
		return u8(ctx);
	}

	private void setNumStats(int ctx, int value)
	{
		setU8(ctx, value);
	}

	private int flags(int ctx)
	{
		return u8(ctx + 1);
	}

	private void setFlags(int ctx, int value)
	{
		setU8(ctx + 1, value);
	}

	private int summFreq(int ctx)
	{
		return u16(ctx + 2);
	}

	private void setSummFreq(int ctx, int value)
	{
		setU16(ctx + 2, value);
	}

	private int stats(int ctx)
	{
		return u32(ctx + 4);
	}

	private void setStats(int ctx, int value)
	{
		setU32(ctx + 4, value);
	}

	private int suffix(int ctx)
	{
		return u32(ctx + 8);
	}

	private void setSuffix(int ctx, int value)
	{
		setU32(ctx + 8, value);
	}

	/**
	 * With numStats 0, the one state is kept inline at offset 2, over summFreq and stats.
	 */
	private static int oneState(int ctx)
	{
		return ctx + 2;
	}

	private int symbol(int state)
	{
		return u8(state);
	}

	private int freq(int state)
	{
		return u8(state + 1);
	}

	private void setFreq(int state, int value)
	{
		setU8(state + 1, value);
	}

	private int successor(int state)
	{
		return u32(state + 2);
	}

	private void setSuccessor(int state, int value)
	{
		setU32(state + 2, value);
	}

	private void copyState(int to, int from)
	{
		System.arraycopy(heap, from, heap, to, 6);
	}

	private void swapStates(int a, int b)
	{
		System.arraycopy(heap, a, tempState, 0, 6);
		copyState(a, b);
		System.arraycopy(tempState, 0, heap, b, 6);
	}

	private void copyUnits(int to, int from, int units)
	{
		System.arraycopy(heap, from, heap, to, units * UNIT_SIZE);
	}

	// memory allocator

	private int u2i(int units)
	{
		return units2Indx[units - 1];
	}

	/**
	 * Pushes a free block onto its class list, stamping it EMPTY_NODE and writing its next link
	 * and unit count.
	 */
	private void insertNode(int node, int indx)
	{
		setU32(node, EMPTY_NODE);
		setU32(node + 4, freeList[indx]);
		setU32(node + 8, indx2Units[indx]);
		freeList[indx] = node;
		stamps[indx]++;
	}

	private int removeNode(int indx)
	{
		int node = freeList[indx];
		freeList[indx] = u32(node + 4);
		stamps[indx]--;
		return node;
	}

	/**
	 * Frees what is left of a block after its first newIndx units: taking 4 from 15 leaves 11,
	 * which is freed as 10 and 1.
	 */
	private void splitBlock(int ptr, int oldIndx, int newIndx)
	{
		int units = indx2Units[oldIndx] - indx2Units[newIndx];
		ptr += indx2Units[newIndx] * UNIT_SIZE;
		int i = u2i(units);
		if (indx2Units[i] != units)
		{
			int k = indx2Units[--i];
			// Neighbouring classes differ by at most 4 units, so the leftover is 1 to 3 units and
			// its class index is units - k - 1.
			insertNode(ptr + k * UNIT_SIZE, units - k - 1);
		}
		insertNode(ptr, i);
	}

	private void glueFreeBlocks()
	{
		int head = 0;
		int prev = -1;
		// Chains all free blocks, merges each with the free blocks right after it, and reinserts
		// them; allocUnitsRare may then carve text 8192 times before the next glue.
		glueCount = 1 << 13;
		Arrays.fill(stamps, 0);
		if (loUnit != hiUnit)
			setU32(loUnit, 0);
		for (int i = 0; i < INDEXES; i++)
		{
			int next = freeList[i];
			freeList[i] = 0;
			while (next != 0)
			{
				int node = next;
				if (u32(node + 8) != 0)
				{
					if (prev < 0)
						head = next;
					else
						setU32(prev + 4, next);
					prev = node;
					for (int node2; u32(node2 = node + u32(node + 8) * UNIT_SIZE) == EMPTY_NODE; )
					{
						setU32(node + 8, u32(node + 8) + u32(node2 + 8));
						setU32(node2 + 8, 0);
					}
				}
				next = u32(node + 4);
			}
		}
		if (prev < 0)
			head = 0;
		else
			setU32(prev + 4, 0);
		while (head != 0)
		{
			int node = head;
			head = u32(node + 4);
			int units = u32(node + 8);
			if (units == 0)
				continue;
			// Merged runs go back as pieces of at most 128 units, so 300 units become 128, 128 and
			// 44.
			for (; units > 128; units -= 128, node += 128 * UNIT_SIZE)
				insertNode(node, INDEXES - 1);
			int i = u2i(units);
			if (indx2Units[i] != units)
			{
				int k = indx2Units[--i];
				insertNode(node + k * UNIT_SIZE, units - k - 1);
			}
			insertNode(node, i);
		}
	}

	/**
	 * Tries a glue pass when glueCount is 0, then splitting a larger free block, then carving the
	 * top of the text; it returns 0 when out of memory.
	 */
	private int allocUnitsRare(int indx)
	{
		if (glueCount == 0)
		{
			glueFreeBlocks();
			if (freeList[indx] != 0)
				return removeNode(indx);
		}
		int i = indx;
		do
		{
			if (++i == INDEXES)
			{
				int bytes = indx2Units[indx] * UNIT_SIZE;
				glueCount--;
				return unitsStart - text > bytes ? (unitsStart -= bytes) : 0;
			}
		} while (freeList[i] == 0);
		int block = removeNode(i);
		splitBlock(block, i, indx);
		return block;
	}

	/**
	 * Takes from the free list first, then from the unused gap, then through allocUnitsRare.
	 */
	private int allocUnits(int indx)
	{
		if (freeList[indx] != 0)
			return removeNode(indx);
		int bytes = indx2Units[indx] * UNIT_SIZE;
		if (bytes <= hiUnit - loUnit)
		{
			int block = loUnit;
			loUnit += bytes;
			return block;
		}
		return allocUnitsRare(indx);
	}

	/**
	 * If both sizes share a class the block stays; otherwise it moves into a smaller free block or
	 * is split in place.
	 */
	private int shrinkUnits(int oldPtr, int oldUnits, int newUnits)
	{
		int i0 = u2i(oldUnits);
		int i1 = u2i(newUnits);
		if (i0 == i1)
			return oldPtr;
		if (freeList[i1] != 0)
		{
			int ptr = removeNode(i1);
			copyUnits(ptr, oldPtr, newUnits);
			insertNode(oldPtr, i0);
			return ptr;
		}
		splitBlock(oldPtr, i0, i1);
		return oldPtr;
	}

	private void freeUnits(int ptr, int units)
	{
		insertNode(ptr, u2i(units));
	}

	private void specialFreeUnit(int ptr)
	{
		if (ptr != unitsStart)
			insertNode(ptr, 0);
		else
			unitsStart += UNIT_SIZE;
	}

	/**
	 * Moves a block up into the head free block of its class when that block lies higher and the
	 * old one is within 16 KiB of unitsStart; an empty list never qualifies.
	 */
	private int moveUnitsUp(int oldPtr, int units)
	{
		int indx = u2i(units);
		if (oldPtr > unitsStart + 16 * 1024 || oldPtr > freeList[indx])
			return oldPtr;
		int ptr = removeNode(indx);
		copyUnits(ptr, oldPtr, units);
		if (oldPtr != unitsStart)
			insertNode(oldPtr, indx);
		else
			unitsStart += indx2Units[indx] * UNIT_SIZE;
		return ptr;
	}

	/**
	 * Absorbs free blocks that lie right at unitsStart into the text area: their stamps are
	 * zeroed, unitsStart moves past them, and they are unlinked from their lists.
	 */
	private void expandTextArea()
	{
		int[] count = new int[INDEXES];
		if (loUnit != hiUnit)
			setU32(loUnit, 0);
		int node = unitsStart;
		for (; u32(node) == EMPTY_NODE; node += u32(node + 8) * UNIT_SIZE)
		{
			setU32(node, 0);
			count[u2i(u32(node + 8))]++;
		}
		unitsStart = node;
		for (int i = 0; i < INDEXES; i++)
		{
			int holder = -1;
			while (count[i] != 0)
			{
				node = holder < 0 ? freeList[i] : u32(holder + 4);
				while (u32(node) == 0)
				{
					int next = u32(node + 4);
					if (holder < 0)
						freeList[i] = next;
					else
						setU32(holder + 4, next);
					node = next;
					stamps[i]--;
					if (--count[i] == 0)
						break;
				}
				holder = node;
			}
		}
	}

	/**
	 * Heap size minus the unused gap, the space between text and unitsStart, and all free blocks,
	 * read as unsigned.
	 */
	private long usedMemory()
	{
		long units = 0;
		for (int i = 0; i < INDEXES; i++)
			units += (long)stamps[i] * indx2Units[i];
		return (size - (hiUnit - loUnit) - (unitsStart - text) - units * UNIT_SIZE) & 0xFFFFFFFFL;
	}

	// model

	private void restartModel()
	{
		Arrays.fill(freeList, 0);
		Arrays.fill(stamps, 0);
		text = alignOffset;
		hiUnit = text + size;
		// The units area takes 7/8 of the heap, rounded down to whole units.
		loUnit = unitsStart = hiUnit - size / 8 / UNIT_SIZE * 7 * UNIT_SIZE;
		glueCount = 0;
		orderFall = maxOrder;
		runLength = initRL = -Math.min(maxOrder, 12) - 1;
		prevSuccess = 0;

		hiUnit -= UNIT_SIZE;
		// The root takes the top unit; its 256 states with freq 1 fill 128 units, and summFreq 257
		// leaves 1 for escape.
		minContext = maxContext = hiUnit;
		setSuffix(minContext, 0);
		setNumStats(minContext, 255);
		setFlags(minContext, 0);
		setSummFreq(minContext, 256 + 1);
		foundState = loUnit;
		setStats(minContext, foundState);
		loUnit += 256 / 2 * UNIT_SIZE;
		for (int i = 0; i < 256; i++)
		{
			int s = foundState + i * 6;
			setU8(s, i);
			setFreq(s, 1);
			setSuccessor(s, 0);
		}

		for (int i = 0, m = 0; m < 25; m++)
		{
			while (ns2Indx[i] == m)
				i++;
			for (int k = 0; k < 8; k++)
			{
				int value = BIN_SCALE - INIT_BIN_ESC[k] / (i + 1);
				for (int r = 0; r < 64; r += 8)
					binSumm[m][k + r] = value;
			}
		}

		for (int i = 0, m = 0; m < 24; m++)
		{
			while (ns2Indx[i + 3] == m + 3)
				i++;
			for (int k = 0; k < 32; k++)
			{
				seeShift[m * 32 + k] = PERIOD_BITS - 4;
				seeSumm[m * 32 + k] = (2 * i + 5) << (PERIOD_BITS - 4);
				seeCount[m * 32 + k] = 7;
			}
		}
	}

	/**
	 * Shrinks the state array to fit and, with scale 1, halves the frequencies and the escape
	 * share, rounding up; flag 0x08 is rebuilt.
	 */
	private void refresh(int ctx, int oldUnits, int scale)
	{
		int i = numStats(ctx);
		int s = shrinkUnits(stats(ctx), oldUnits, (i + 2) >> 1);
		setStats(ctx, s);
		int newFlags = (flags(ctx) & (0x10 + 0x04 * scale)) + (symbol(s) >= 0x40 ? 0x08 : 0);
		int escFreq = summFreq(ctx) - freq(s);
		setFreq(s, (freq(s) + scale) >> scale);
		int sumFreq = freq(s);
		do
		{
			s += 6;
			escFreq -= freq(s);
			setFreq(s, (freq(s) + scale) >> scale);
			sumFreq += freq(s);
			newFlags |= symbol(s) >= 0x40 ? 0x08 : 0;
		} while (--i != 0);
		setSummFreq(ctx, sumFreq + ((escFreq + scale) >> scale));
		setFlags(ctx, newFlags);
	}

	/**
	 * Keeps one state inline and frees the array, where units 0 means a single unit; a freq of 40
	 * becomes 6.
	 */
	private void toOneState(int ctx, int s, int units)
	{
		setFlags(ctx, (flags(ctx) & 0x10) + (symbol(s) >= 0x40 ? 0x08 : 0));
		copyState(oneState(ctx), s);
		if (units == 0)
			specialFreeUnit(s);
		else
			freeUnits(s, units);
		setFreq(oneState(ctx), (freq(oneState(ctx)) + 11) >> 3);
	}

	/**
	 * Prunes recursively: text successors are dropped, children are cut up to maxOrder, and
	 * contexts left empty are freed and return 0.
	 */
	private int cutOff(int ctx, int order)
	{
		if (numStats(ctx) == 0)
		{
			int s = oneState(ctx);
			if (successor(s) >= unitsStart)
			{
				setSuccessor(s, order < maxOrder ? cutOff(successor(s), order + 1) : 0);
				if (successor(s) != 0 || order <= 9)
					return ctx;
			}
			specialFreeUnit(ctx);
			return 0;
		}
		int units = (numStats(ctx) + 2) >> 1;
		setStats(ctx, moveUnitsUp(stats(ctx), units));
		int i = numStats(ctx);
		for (int s = stats(ctx) + i * 6; s >= stats(ctx); s -= 6)
		{
			if (successor(s) < unitsStart)
			{
				int s2 = stats(ctx) + (i--) * 6;
				setSuccessor(s, 0);
				swapStates(s, s2);
			}
			else
				setSuccessor(s, order < maxOrder ? cutOff(successor(s), order + 1) : 0);
		}
		if (i != numStats(ctx) && order != 0)
		{
			setNumStats(ctx, i);
			int s = stats(ctx);
			if (i < 0)
			{
				freeUnits(s, units);
				specialFreeUnit(ctx);
				return 0;
			}
			if (i == 0)
				toOneState(ctx, s, units);
			else
				refresh(ctx, units, summFreq(ctx) > 16 * i ? 1 : 0);
		}
		return ctx;
	}

	/**
	 * Runs when memory or text space is exhausted: contexts from maxContext up to c1 drop their
	 * last state and the text is discarded. The model then restarts, or is cut back until at most
	 * 3/4 of memory is in use.
	 */
	private void restoreModel(int c1)
	{
		text = alignOffset;
		int c = maxContext;
		for (; c != c1; c = suffix(c))
		{
			setNumStats(c, numStats(c) - 1);
			if (numStats(c) == 0)
				toOneState(c, stats(c), 0);
			else
				refresh(c, (numStats(c) + 3) >> 1, 0);
		}
		for (; c != minContext; c = suffix(c))
		{
			if (numStats(c) == 0)
				setFreq(oneState(c), freq(oneState(c)) - (freq(oneState(c)) >> 1));
			else
			{
				setSummFreq(c, summFreq(c) + 4);
				if (summFreq(c) > 128 + 4 * numStats(c))
					refresh(c, (numStats(c) + 2) >> 1, 1);
			}
		}
		if (restoreMethod == RESTORE_RESTART || usedMemory() < (size >>> 1))
			restartModel();
		else
		{
			while (suffix(maxContext) != 0)
				maxContext = suffix(maxContext);
			do
			{
				cutOff(maxContext, 0);
				expandTextArea();
			} while (usedMemory() > 3L * (size >>> 2));
			glueCount = 0;
			orderFall = maxOrder;
		}
	}

	/**
	 * Collects suffix states whose successor equals foundState's text position until one leads
	 * elsewhere. It then builds one single-state context per collected state, shortest first, each
	 * predicting the next text byte; 0 means no memory.
	 */
	private int createSuccessors(boolean skip, int s1, int c)
	{
		int upBranch = successor(foundState);
		int[] states = new int[MAX_ORDER + 1];
		int count = 0;
		if (!skip)
			states[count++] = foundState;
		while (suffix(c) != 0)
		{
			int s;
			c = suffix(c);
			if (s1 != 0)
			{
				s = s1;
				s1 = 0;
			}
			else if (numStats(c) != 0)
			{
				for (s = stats(c); symbol(s) != symbol(foundState); s += 6)
					;
				if (freq(s) < MAX_FREQ - 9)
				{
					setFreq(s, freq(s) + 1);
					setSummFreq(c, summFreq(c) + 1);
				}
			}
			else
			{
				s = oneState(c);
				setFreq(s, freq(s) + (numStats(suffix(c)) == 0 && freq(s) < 24 ? 1 : 0));
			}
			int next = successor(s);
			if (next != upBranch)
			{
				c = next;
				if (count == 0)
					return c;
				break;
			}
			states[count++] = s;
		}

		int upSymbol = u8(upBranch);
		int newFlags = (symbol(foundState) >= 0x40 ? 0x10 : 0) + (upSymbol >= 0x40 ? 0x08 : 0);
		int upFreq;
		if (numStats(c) == 0)
			upFreq = freq(oneState(c));
		else
		{
			int s = stats(c);
			while (symbol(s) != upSymbol)
				s += 6;
			int cf = freq(s) - 1;
			int s0 = summFreq(c) - numStats(c) - cf;
			// cf 10 against s0 27 gives upFreq 2; cf 20 against s0 15 gives (20 + 30 - 3) / 15 + 1
			// = 4.
			upFreq = 1 + ((2 * cf <= s0) ? (5 * cf > s0 ? 1 : 0) : ((cf + 2 * s0 - 3) / s0));
		}

		do
		{
			int c1;
			if (hiUnit != loUnit)
				c1 = (hiUnit -= UNIT_SIZE);
			else if (freeList[0] != 0)
				c1 = removeNode(0);
			else
			{
				c1 = allocUnitsRare(0);
				if (c1 == 0)
					return 0;
			}
			setNumStats(c1, 0);
			setFlags(c1, newFlags);
			setU8(oneState(c1), upSymbol);
			setFreq(oneState(c1), upFreq);
			setSuccessor(oneState(c1), upBranch + 1);
			setSuffix(c1, c);
			setSuccessor(states[--count], c1);
			c = c1;
		} while (count != 0);
		return c;
	}

	/**
	 * foundState and each suffix state without a successor get the current text position, with
	 * orderFall rising per level, until a suffix state has one; a text successor there is turned
	 * into contexts.
	 */
	private int reduceOrder(int s1, int c)
	{
		int s = 0;
		int c1 = c;
		int upBranch = text;
		setSuccessor(foundState, upBranch);
		orderFall++;
		for (;;)
		{
			if (s1 != 0)
			{
				c = suffix(c);
				s = s1;
				s1 = 0;
			}
			else
			{
				if (suffix(c) == 0)
					return c;
				c = suffix(c);
				if (numStats(c) != 0)
				{
					for (s = stats(c); symbol(s) != symbol(foundState); s += 6)
						;
					if (freq(s) < MAX_FREQ - 9)
					{
						setFreq(s, freq(s) + 2);
						setSummFreq(c, summFreq(c) + 2);
					}
				}
				else
				{
					s = oneState(c);
					setFreq(s, freq(s) + (freq(s) < 32 ? 1 : 0));
				}
			}
			if (successor(s) != 0)
				break;
			setSuccessor(s, upBranch);
			orderFall++;
		}
		if (successor(s) <= upBranch)
		{
			int found = foundState;
			foundState = s;
			setSuccessor(s, createSuccessors(false, 0, c));
			foundState = found;
		}
		if (orderFall == 1 && c1 == maxContext)
		{
			setSuccessor(foundState, successor(s));
			text--;
		}
		return successor(s);
	}

	/**
	 * Bumps the symbol in the suffix of minContext and makes sure its successor is a real context.
	 * It then adds the symbol as a new state to each context from maxContext down to minContext.
	 */
	private void updateModel()
	{
		int fSuccessor = successor(foundState);
		int fFreq = freq(foundState);
		int fSymbol = symbol(foundState);
		int s = 0;
		if (fFreq < MAX_FREQ / 4 && suffix(minContext) != 0)
		{
			int c = suffix(minContext);
			if (numStats(c) == 0)
			{
				s = oneState(c);
				if (freq(s) < 32)
					setFreq(s, freq(s) + 1);
			}
			else
			{
				s = stats(c);
				if (symbol(s) != fSymbol)
				{
					do
					{
						s += 6;
					} while (symbol(s) != fSymbol);
					if (freq(s) >= freq(s - 6))
					{
						swapStates(s, s - 6);
						s -= 6;
					}
				}
				if (freq(s) < MAX_FREQ - 9)
				{
					setFreq(s, freq(s) + 2);
					setSummFreq(c, summFreq(c) + 2);
				}
			}
		}

		int c = maxContext;
		if (orderFall == 0 && fSuccessor != 0)
		{
			int cs = createSuccessors(true, s, minContext);
			setSuccessor(foundState, cs);
			if (cs == 0)
				restoreModel(c);
			else
				maxContext = cs;
			return;
		}

		setU8(text++, fSymbol);
		int successor = text;
		if (text >= unitsStart)
		{
			restoreModel(c);
			return;
		}
		if (fSuccessor == 0 || fSuccessor < unitsStart)
		{
			fSuccessor = fSuccessor == 0 ? reduceOrder(s, minContext) : createSuccessors(false, s, minContext);
			if (fSuccessor == 0)
			{
				restoreModel(c);
				return;
			}
		}
		if (--orderFall == 0)
		{
			successor = fSuccessor;
			if (maxContext != minContext)
				text--;
		}

		int ns = numStats(minContext);
		int s0 = summFreq(minContext) - ns - fFreq;
		int flag = fSymbol >= 0x40 ? 0x08 : 0;
		for (; c != minContext; c = suffix(c))
		{
			int ns1 = numStats(c);
			if (ns1 != 0)
			{
				// An odd numStats means the array fills its units exactly, so one more unit is
				// needed; 5 units need no move, as they already sit in the 6-unit class.
				if ((ns1 & 1) != 0)
				{
					int oldUnits = (ns1 + 1) >> 1;
					int i = u2i(oldUnits);
					if (i != u2i(oldUnits + 1))
					{
						int ptr = allocUnits(i + 1);
						if (ptr == 0)
						{
							restoreModel(c);
							return;
						}
						int oldPtr = stats(c);
						copyUnits(ptr, oldPtr, oldUnits);
						insertNode(oldPtr, i);
						setStats(c, ptr);
					}
				}
				setSummFreq(c, summFreq(c) + (3 * ns1 + 1 < ns ? 1 : 0));
			}
			else
			{
				int s2 = allocUnits(0);
				if (s2 == 0)
				{
					restoreModel(c);
					return;
				}
				copyState(s2, oneState(c));
				setStats(c, s2);
				setFreq(s2, freq(s2) < MAX_FREQ / 4 - 1 ? freq(s2) << 1 : MAX_FREQ - 4);
				setSummFreq(c, freq(s2) + initEsc + (ns > 2 ? 1 : 0));
			}
			// fFreq 4, summFreq 10 and s0 20 give cf 128 against sf 30, so the new state gets freq
			// 3 and summFreq rises by 4.
			int cf = 2 * fFreq * (summFreq(c) + 6);
			int sf = s0 + summFreq(c);
			if (cf < 6 * sf)
			{
				cf = 1 + (cf > sf ? 1 : 0) + (cf >= 4 * sf ? 1 : 0);
				setSummFreq(c, summFreq(c) + 4);
			}
			else
			{
				cf = 4 + (cf > 9 * sf ? 1 : 0) + (cf > 12 * sf ? 1 : 0) + (cf > 15 * sf ? 1 : 0);
				setSummFreq(c, summFreq(c) + cf);
			}
			int s2 = stats(c) + (ns1 + 1) * 6;
			setSuccessor(s2, successor);
			setU8(s2, fSymbol);
			setFreq(s2, cf);
			setFlags(c, flags(c) | flag);
			setNumStats(c, ns1 + 1);
		}
		maxContext = minContext = fSuccessor;
	}

	/**
	 * Moves foundState to the front, halves the frequencies, sorts them back into descending
	 * order, and drops trailing zero-frequency states, whose share goes to escape.
	 */
	private void rescale()
	{
		int stats = stats(minContext);
		int s = foundState;
		System.arraycopy(heap, s, tempState, 0, 6);
		for (; s != stats; s -= 6)
			copyState(s, s - 6);
		System.arraycopy(tempState, 0, heap, s, 6);
		int escFreq = summFreq(minContext) - freq(s);
		int adder = orderFall != 0 ? 1 : 0;
		setFreq(s, (freq(s) + 4 + adder) >> 1);
		int sumFreq = freq(s);
		int i = numStats(minContext);
		do
		{
			s += 6;
			escFreq -= freq(s);
			setFreq(s, (freq(s) + adder) >> 1);
			sumFreq += freq(s);
			if (freq(s) > freq(s - 6))
			{
				int s1 = s;
				System.arraycopy(heap, s1, tempState, 0, 6);
				int tempFreq = tempState[1] & 255;
				do
				{
					copyState(s1, s1 - 6);
					s1 -= 6;
				} while (s1 != stats && tempFreq > freq(s1 - 6));
				System.arraycopy(tempState, 0, heap, s1, 6);
			}
		} while (--i != 0);

		if (freq(s) == 0)
		{
			int oldStats = numStats(minContext);
			do
			{
				i++;
				s -= 6;
			} while (freq(s) == 0);
			escFreq += i;
			setNumStats(minContext, oldStats - i);
			if (numStats(minContext) == 0)
			{
				// With one state left the context becomes binary, and its freq is capped at 41.
				int tempFreq = Math.min((2 * freq(stats) + escFreq - 1) / escFreq, MAX_FREQ / 3);
				setFreq(stats, tempFreq);
				setFlags(minContext, (flags(minContext) & 0x10) + (symbol(stats) >= 0x40 ? 0x08 : 0));
				foundState = oneState(minContext);
				copyState(foundState, stats);
				insertNode(stats, u2i((oldStats + 2) >> 1));
				return;
			}
			int n0 = (oldStats + 2) >> 1;
			int n1 = (numStats(minContext) + 2) >> 1;
			if (n0 != n1)
				setStats(minContext, shrinkUnits(stats, n0, n1));
			int newFlags = flags(minContext) & ~0x08;
			s = stats(minContext);
			for (i = 0; i <= numStats(minContext); i++, s += 6)
				newFlags |= symbol(s) >= 0x40 ? 0x08 : 0;
			setFlags(minContext, newFlags);
		}
		setSummFreq(minContext, sumFreq + escFreq - (escFreq >> 1));
		setFlags(minContext, flags(minContext) | 0x04);
		foundState = stats(minContext);
	}

	/**
	 * Chooses a SEE entry from the numStats class, a bit for a large summFreq, a bit for few
	 * states against the suffix, and the flags; the entry's estimate is taken out of seeSumm.
	 */
	private int makeEscFreq(int numMasked, int[] escFreq)
	{
		int ns = numStats(minContext);
		if (ns == 0xFF)
		{
			escFreq[0] = 1;
			return DUMMY_SEE;
		}
		int see = (ns2Indx[ns + 2] - 3) * 32
				+ (summFreq(minContext) > 11 * (ns + 1) ? 1 : 0)
				+ 2 * (2 * ns < numStats(suffix(minContext)) + numMasked ? 1 : 0)
				+ flags(minContext);
		int r = seeSumm[see] >> seeShift[see];
		seeSumm[see] = (seeSumm[see] - r) & 0xFFFF;
		escFreq[0] = r + (r == 0 ? 1 : 0);
		return see;
	}

	/**
	 * Each success counts down; at zero the sum doubles and shift rises, up to PERIOD_BITS.
	 */
	private void updateSee(int see)
	{
		if (seeShift[see] < PERIOD_BITS && --seeCount[see] == 0)
		{
			seeSumm[see] = (seeSumm[see] << 1) & 0xFFFF;
			seeCount[see] = (3 << seeShift[see]++) & 255;
		}
	}

	/**
	 * Steps straight into a real successor at full order; otherwise the model is updated first.
	 */
	private void nextContext()
	{
		int c = successor(foundState);
		if (orderFall == 0 && c >= unitsStart)
			minContext = maxContext = c;
		else
		{
			updateModel();
			minContext = maxContext;
		}
	}

	/**
	 * A state that is not first gains 4, swaps forward when it overtakes its predecessor, and only
	 * then may rescale.
	 */
	private void update1()
	{
		int s = foundState;
		setFreq(s, freq(s) + 4);
		setSummFreq(minContext, summFreq(minContext) + 4);
		if (freq(s) > freq(s - 6))
		{
			swapStates(s, s - 6);
			foundState = s -= 6;
			if (freq(s) > MAX_FREQ)
				rescale();
		}
		nextContext();
	}

	private void update1First()
	{
		// prevSuccess is 1 when the first state holds at least half of summFreq, and it then
		// extends the run.
		prevSuccess = 2 * freq(foundState) >= summFreq(minContext) ? 1 : 0;
		runLength += prevSuccess;
		setSummFreq(minContext, summFreq(minContext) + 4);
		setFreq(foundState, freq(foundState) + 4);
		if (freq(foundState) > MAX_FREQ)
			rescale();
		nextContext();
	}

	private void update2()
	{
		setSummFreq(minContext, summFreq(minContext) + 4);
		setFreq(foundState, freq(foundState) + 4);
		if (freq(foundState) > MAX_FREQ)
			rescale();
		// After an escape the run resets and the model is always updated.
		runLength = initRL;
		updateModel();
		minContext = maxContext;
	}

	// range decoder

	private long threshold(long total)
	{
		// Scales range to one count and returns where code falls, measured in counts.
		range = range / total;
		return code / range;
	}

	private void decode(long start, long length) throws IOException
	{
		start *= range;
		low = (low + start) & 0xFFFFFFFFL;
		code = (code - start) & 0xFFFFFFFFL;
		range = (range * length) & 0xFFFFFFFFL;
		for (;;)
		{
			// Shifts out a byte while the top bytes of low and low + range agree; if they differ
			// but range is below BOTTOM, range is cut so that low + range ends on a multiple of
			// BOTTOM, and a byte is shifted anyway.
			if ((low ^ ((low + range) & 0xFFFFFFFFL)) >= TOP)
			{
				if (range >= BOTTOM)
					break;
				range = (-low) & (BOTTOM - 1);
			}
			code = ((code << 8) | readInput()) & 0xFFFFFFFFL;
			range = (range << 8) & 0xFFFFFFFFL;
			low = (low << 8) & 0xFFFFFFFFL;
		}
	}

	private int decodeSymbol() throws IOException
	{
		if (numStats(minContext) != 0)
		{
			int s = stats(minContext);
			long count = threshold(summFreq(minContext));
			long hiCnt = freq(s);
			if (count < hiCnt)
			{
				decode(0, freq(s));
				foundState = s;
				int symbol = symbol(s);
				update1First();
				return symbol;
			}
			prevSuccess = 0;
			for (int i = numStats(minContext); i > 0; i--)
			{
				s += 6;
				if ((hiCnt += freq(s)) > count)
				{
					decode(hiCnt - freq(s), freq(s));
					foundState = s;
					int symbol = symbol(s);
					update1();
					return symbol;
				}
			}
			if (count >= summFreq(minContext))
				return -2;
			decode(hiCnt, summFreq(minContext) - hiCnt);
			Arrays.fill(charMask, (byte)-1);
			for (int i = numStats(minContext); i >= 0; i--, s -= 6)
				charMask[symbol(s)] = 0;
		}
		else
		{
			int one = oneState(minContext);
			int[] probs = binSumm[ns2Indx[freq(one) - 1]];
			// The column is built from the suffix class, prevSuccess, flags 0x08 and 0x10, and
			// 0x20 while runLength is negative.
			int index = ns2BSIndx[numStats(suffix(minContext))] + prevSuccess + flags(minContext) + ((runLength >> 26) & 0x20);
			int prob = probs[index];
			range >>>= 14;
			if (code / range < prob)
			{
				decode(0, prob);
				// A hit raises prob by 128 - ((prob + 32) >> 7); a miss lowers it by (prob + 32)
				// >> 7.
				probs[index] = prob + (1 << PERIOD_BITS) - ((prob + 32) >> PERIOD_BITS);
				foundState = one;
				int symbol = symbol(one);
				setFreq(one, freq(one) + (freq(one) < 196 ? 1 : 0));
				prevSuccess = 1;
				runLength++;
				nextContext();
				return symbol;
			}
			decode(prob, BIN_SCALE - prob);
			probs[index] = prob - ((prob + 32) >> PERIOD_BITS);
			initEsc = EXP_ESCAPE[probs[index] >> 10];
			Arrays.fill(charMask, (byte)-1);
			charMask[symbol(one)] = 0;
			prevSuccess = 0;
		}
		int[] escFreq = new int[1];
		for (;;)
		{
			// Skips suffixes with the same state count as the masked context; leaving the root
			// returns -1.
			int numMasked = numStats(minContext);
			do
			{
				orderFall++;
				if (suffix(minContext) == 0)
					return -1;
				minContext = suffix(minContext);
			} while (numStats(minContext) == numMasked);
			long hiCnt = 0;
			int s = stats(minContext);
			int num = numStats(minContext) - numMasked;
			for (int i = 0; i != num; s += 6)
			{
				if (charMask[symbol(s)] != 0)
				{
					hiCnt += freq(s);
					ps[i++] = s;
				}
			}
			int see = makeEscFreq(numMasked, escFreq);
			long freqSum = escFreq[0] + hiCnt;
			long count = threshold(freqSum);
			if (count < hiCnt)
			{
				int k = 0;
				hiCnt = 0;
				while ((hiCnt += freq(ps[k])) <= count)
					k++;
				s = ps[k];
				decode(hiCnt - freq(s), freq(s));
				updateSee(see);
				foundState = s;
				int symbol = symbol(s);
				update2();
				return symbol;
			}
			if (count >= freqSum)
				return -2;
			decode(hiCnt, freqSum - hiCnt);
			// An escape adds the coded total back into this SEE entry's sum, kept to 16 bits.
			seeSumm[see] = (int)((seeSumm[see] + freqSum) & 0xFFFF);
			for (int i = 0; i < num; i++)
				charMask[symbol(ps[i])] = 0;
		}
	}
}
