package io.buffer;

public final class Segment {
	public final byte[] data;//8K
	public int pos, limit;
	public boolean owner, shared;
	public Segment next, prev;

	public Segment() {
		this.data = new byte[8192];
		owner = true;
		shared = false;
	}

	public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		this.shared = shared;
		this.owner = owner;
	}


	/**
	 * Returns the next segment in the sequence of segments.
	 */
	public final Segment pop() {
		// Returns null when this was the only segment, since a single segment's next points to
		// itself. Links are cleared so that SegmentPool.recycle accepts the segment.
		Segment result = next != this ? next : null;
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
		return result;
	}

	/**
	 * Appends segment at the end of this segment and returns the inserted
	 * segment.
	 */
	public final Segment insertAfter(Segment segment) {
		// The new segment's links are set first, and the old next's prev is updated before
		// this.next is overwritten; in the other order the old next would be lost.
		segment.prev = this;
		segment.next = this.next;
		this.next.prev = segment;
		this.next = segment;
		return segment;
	}

	// Returns a segment sharing this segment's data; this one is marked shared.
	public final Segment sharedCopy() {
		// Marking this segment shared keeps writeTo from compacting an array the copy still reads.
		// The copy is not an owner, so nothing can be written into it.
		shared = true;
		return new Segment(data, pos, limit, true, false);
	}

	/**
	 * Moves {@code byteCount} bytes from this segment to the end of
	 * {@code sink}, compacting {@code sink} first when needed.
	 */
	public final void writeTo(Segment sink, int byteCount) {
		// Only an owning segment may have bytes appended.
		if (!sink.owner) {
			throw new IllegalArgumentException();
		}
		if (sink.limit + byteCount > 8192) {
			// We can't fit bytes in sink, either compact them first or fail.
			if (sink.shared) {
				// Cannot compact: sink is shared.
				throw new IllegalArgumentException();
			}
			// Example: pos 5000, limit 8000, byteCount 3000 gives 11000, over 8192, but 6000 after
			// compacting, so it fits.
			if (sink.limit + byteCount - sink.pos > 8192) {
				// Cannot compact: not enough space.
				throw new IllegalArgumentException();
			}
			// Compact.
			System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
			sink.limit -= sink.pos;
			sink.pos = 0;
		}

		// Copy.
		System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
		sink.limit += byteCount;
		pos += byteCount;
	}
}
