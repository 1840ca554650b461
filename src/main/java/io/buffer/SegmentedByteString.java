/*
 * Holds a read-only view of the first byteCount bytes of a Buffer without copying them: it keeps
 * the segments' byte arrays plus a directory that maps logical offsets to array positions. Lookups
 * find a segment by binary search, while the string, encoding and substring methods first copy
 * everything into a flat ByteString.
 */
package io.buffer;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
	public transient final byte[][] segments;

	/**
	 * Has 2 × segments entries: entry i is the logical offset just past segment i, and entry
	 * segments.length + i is where segment i starts in its array. Example: readable lengths 5 and
	 * 10 at positions 3 and 0, byteCount 12, give [5, 12, 3, 0].
	 */
	public transient final int[] directory;

	public SegmentedByteString(Buffer buffer, int byteCount) {
		super(null);
		int pos = 0, seg = 0;
		Util.checkOffsetAndCount(buffer.size, 0, byteCount);

		for (Segment s = buffer.head; pos < byteCount; s = s.next) {
			if (s.limit == s.pos) {
				throw new AssertionError("s.limit == s.pos");
			}
			pos += (s.limit - s.pos);
			seg++;
		}

		this.segments = new byte[seg][];
		this.directory = new int[2 * seg];

		pos = 0;
		Segment s = buffer.head;
		for (int i = 0; pos < byteCount; i++) {
			segments[(int) i] = s.data;
			pos += (s.limit - s.pos);
			// The last segment may hold more than requested, so its end is clamped; in the example
			// 5 + 10 = 15 becomes 12.
			pos = (pos > byteCount) ? byteCount : pos;
			directory[(int) i] = pos;
			directory[segments.length + (int) i] = s.pos;
			// Shared segments are skipped by SegmentPool.recycle and never compacted by
			// Segment.writeTo, so the viewed bytes stay in place.
			s.shared = true;
			s = s.next;
		}
	}

	public final int segment(int pos) {
		// Searching for pos + 1 finds the first segment whose end exceeds pos: with ends [5, 12],
		// pos 4 hits index 0, while pos 5 misses and ~i gives insertion point 1.
		int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
		return i >= 0 ? i : ~i;
	}

	@Override
	public String toString() {
		return toByteString().toString();
	}

	@Override
	public String utf8() {
		return toByteString().utf8();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof ByteString) {
			ByteString that = (ByteString) o;
			if (that.size() == size() && rangeEquals(0, that, 0, size())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// A cached 0 means not yet computed, so content that hashes to 0 is recomputed on every
		// call.
		int h = hash;
		if (h != 0) {
			return h;
		}

		h = 1;
		int p = 0;
		int s = 0;
		for (byte[] bytes : segments) {
			int hi = directory[segments.length + (int) p];

			for (int i = hi, limit = hi + (directory[(int) p] - s); i < limit; i++) {
				h = 31 * h + (int) bytes[i];
			}

			s = directory[(int) p];
			p++;
		}
		hash = h;
		return h;
	}

	@Override
	public String base64() {
		return toByteString().base64();
	}

	@Override
	public String hex() {
		return toByteString().hex();
	}

	@Override
	public ByteString toAsciiLowercase() {
		return toByteString().toAsciiLowercase();
	}

	/* copy on ByteString */
	public final ByteString toByteString() {
		return new ByteString(toByteArray());
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[directory[segments.length - 1]];
		for (int i = 0, pos = 0, limit = segments.length; i < limit; i++) {
			int offset = directory[limit + i];
			int segPos = directory[(int) i]; // actually, this is a limit

			System.arraycopy(segments[(int) i], offset, result, pos, segPos - pos);
			pos = segPos;
		}
		return result;
	}

	@Override
	public void write(Buffer buffer) {
		int pos = 0;
		for (int i = 0, limit = segments.length; i < limit; i++) {
			int offset = directory[limit + i];
			int segPos = directory[(int) i]; // actually, this is a limit

			// Each new segment is a non-owner, shared wrapper over the same array, so the bytes
			// are shared rather than copied and Segment.writeTo rejects it as a sink.
			Segment s = new Segment(segments[(int) i], offset, offset + (segPos - pos), true, false);

			if (buffer.head == null) {
				buffer.head = s.prev = s.next = s;
			} else {
				buffer.head.prev.insertAfter(s);
			}

			pos = segPos;
		}
		buffer.size += pos;
	}

	@Override
	public ByteString substring(int beginIndex, int endIndex) {
		return toByteString().substring(beginIndex, endIndex);
	}

	@Override
	public byte getByte(int pos) {
		Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
		int seg = segment(pos);
		// segPos is the logical start of segment seg and idx its start in the array, so the byte
		// lies at idx + (pos − segPos).
		int segPos = seg == 0 ? 0 : directory[seg - 1];
		int idx = directory[segments.length + seg];
		return segments[seg][pos - segPos + idx];
	}

	/**
	 * Returns true if the range within this buffer starting at {@code offset}
	 * and extending for {@code byteCount} bytes is equal to the bytes beginning
	 * at {@code otherOffset} for {@code byteCount} bytes of {@code other}.
	 */
	@Override
	public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
		if (offset < 0 || offset > size() - byteCount) {
			return false;
		}

		int seg = segment(offset);
		for (int i = 0, range; byteCount > 0; byteCount -= range) {
			int last = (seg == 0) ? 0 : directory[seg - 1];
			int hi = last + (directory[(int) seg] - last);

			// Each pass compares only up to the current segment's end. Example with ends [5, 12],
			// starts [3, 0], offset 4, byteCount 3: range 1 at array index 7, then range 2 at
			// index 0 of segment 1.
			range = Math.min(byteCount, hi - offset);
			int segOffset = directory[segments.length + seg] + (offset - last);
			if (!other.rangeEquals(i + otherOffset, segments[(int) seg], segOffset, range)) {
				return false;
			}

			offset += range;
			i += range;
			seg++;
		}

		return true;
	}

	@Override
	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// The bounds of other are checked here as well, since Util.rangeEquals checks none.
		if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
			return false;
		}

		int seg = segment(offset);
		for (int i = 0, range; byteCount > 0; byteCount -= range) {
			int last = (seg == 0) ? 0 : directory[seg - 1];
			int hi = last + (directory[(int) seg] - last);

			range = Math.min(byteCount, hi - offset);
			int segOffset = directory[segments.length + seg] + (offset - last);
			if (!Util.rangeEquals(segments[(int) seg], segOffset, other, i + otherOffset, range)) {
				return false;
			}

			offset += range;
			i += range;
			seg++;
		}

		return true;
	}

	@Override
	public int size() {
		return directory[segments.length - 1];
	}
}
