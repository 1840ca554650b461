/*
 * Tests SegmentedByteString against a flat ByteString holding the same 19,900 bytes: equality and
 * hash, byte and range reads across a segment boundary, substrings, sharing segments into another
 * Buffer, and rejection of out-of-range offsets. setUp moves the head segment's pos forward by
 * 100, so the first segment is shorter than the others.
 */
package io.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class SegmentedByteStringTest {
	private byte[] bytes;
	private ByteString flat;
	private SegmentedByteString segmented;
	/** Offset in the string where the first segment ends. */
	private int boundary;

	@Before
	public void setUp() {
		byte[] source = new byte[20000];
		for (int i = 0; i < source.length; i++) source[i] = (byte) (i * 31 + i / 7);
		Buffer buffer = new Buffer();
		// With 8192-byte segments, 20000 bytes split into 8192, 8192 and 3616.
		new ByteString(source).write(buffer); // three segments from SegmentPool
		// A read of the first 100 bytes leaves the head segment starting at pos 100.
		buffer.head.pos = 100;
		buffer.size -= 100;
		bytes = Arrays.copyOfRange(source, 100, source.length);
		flat = new ByteString(bytes);
		segmented = new SegmentedByteString(buffer, (int) buffer.size);
		// After 100 bytes are dropped, the first segment holds 8192 - 100 = 8092 bytes, so offset
		// 8092 is the first byte of the second segment.
		boundary = 8192 - 100;
		assertEquals(3, segmented.segments.length);
	}

	@Test
	public void equalsAndHashMatchFlatCopy() {
		assertEquals(flat, segmented);
		assertEquals(segmented, flat);
		assertEquals(flat.hashCode(), segmented.hashCode());
		byte[] other = bytes.clone();
		other[other.length - 1]++;
		assertNotEquals(segmented, new ByteString(other));
	}

	@Test
	public void getByteAndRangeEqualsAcrossSegmentBoundary() {
		assertEquals(bytes[boundary - 1], segmented.getByte(boundary - 1));
		assertEquals(bytes[boundary], segmented.getByte(boundary));
		assertEquals(bytes[bytes.length - 1], segmented.getByte(bytes.length - 1));

		// from = 8042, so the 100 compared bytes cover 8042..8141 and cross the boundary at index
		// 50. changed[60] is offset 8102, in the second segment.
		int from = boundary - 50;
		assertTrue(segmented.rangeEquals(from, flat, from, 100));
		assertTrue(segmented.rangeEquals(from, Arrays.copyOfRange(bytes, from, from + 100), 0, 100));
		byte[] changed = Arrays.copyOfRange(bytes, from, from + 100);
		changed[60]++; // just past the boundary
		assertFalse(segmented.rangeEquals(from, changed, 0, 100));
		assertFalse(segmented.rangeEquals(from, new ByteString(changed), 0, 100));
	}

	@Test
	public void substringSpansSegments() {
		// The range 8082..16294 starts in the first segment, covers all of the second
		// (8092..16283) and ends in the third.
		ByteString sub = segmented.substring(boundary - 10, boundary + 8192 + 10);
		assertEquals(new ByteString(Arrays.copyOfRange(bytes, boundary - 10, boundary + 8192 + 10)), sub);
	}

	@Test
	public void writeSharesSegmentsIntoAnotherBuffer() {
		Buffer out = new Buffer();
		new ByteString(new byte[] {1, 2, 3}).write(out);
		segmented.write(out);
		assertEquals(3 + bytes.length, out.size);
		// head holds the 3 bytes written first, so head.next is the first segment taken from
		// segmented. shared and not owner show it was shared, not copied.
		Segment first = out.head.next;
		assertTrue(first.shared);
		assertFalse(first.owner);
		SegmentedByteString copy = new SegmentedByteString(out, (int) out.size);
		byte[] expected = new byte[3 + bytes.length];
		expected[0] = 1;
		expected[1] = 2;
		expected[2] = 3;
		System.arraycopy(bytes, 0, expected, 3, bytes.length);
		assertTrue(Arrays.equals(expected, copy.toByteArray()));
		assertSame(segmented.segments[0], copy.segments[1]);
	}

	@Test
	public void checkOffsetAndCountRefusesBadRange() {
		Buffer buffer = new Buffer();
		flat.write(buffer);
		try {
			// A count of 19,901 is one more than the buffer holds.
			new SegmentedByteString(buffer, bytes.length + 1);
			throw new AssertionError("range past the buffer accepted");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		try {
			// The last valid index is 19,899.
			segmented.getByte(bytes.length);
			throw new AssertionError("position past the end accepted");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}
}
