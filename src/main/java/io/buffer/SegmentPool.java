package io.buffer;

public final class SegmentPool {
	static final long MAX_SIZE = 8 * 8192; // 64 KiB.
	/**
	 * Singly-linked list of segments.
	 */
	public static Segment pool;

	/**
	 * Total bytes in this pool.
	 */
	public static long byteCount;

	/**
	 * Pushes {@code segment} into the pool if it is eligible for reuse.
	 */
	public static void recycle(Segment segment) {
		// Only unlinked segments may be pooled; pop() clears both links.
		if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
		// The array of a shared segment may still be read elsewhere, so it is not reset and
		// reused.
		if (segment.shared) return; // This segment cannot be recycled.
		synchronized (SegmentPool.class) {
			// Holds at most 8 segments.
			if (byteCount + 8192 > MAX_SIZE) return; // Pool is full.
			byteCount += 8192;
			segment.next = pool;
			segment.limit = 0;
			segment.pos = 0;
			pool = segment;
		}
	}

	/**
	 * Removes a reusable segment from the pool if one is available. Returns a new Segment if no
	 * segments are available.
	 */
	public static Segment take() {
		synchronized (SegmentPool.class) {
			if (pool != null) {
				Segment result = pool;
				pool = result.next;
				result.next = null;
				byteCount -= 8192;
				return result;
			}
		}
		// A new segment is allocated outside the lock.
		return new Segment(); // Pool is empty.
	}
}
