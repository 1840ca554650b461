package io.buffer;

/**
 * Bytes held in a circular, doubly-linked list of {@link Segment}s, read and appended to by
 * {@link ByteString#write(Buffer)} and {@link SegmentedByteString}.
 */
public final class Buffer {
	/**
	 * First segment, or null when the buffer is empty; head.prev is the last segment.
	 */
	public Segment head;

	/**
	 * Number of bytes held across all segments.
	 */
	public long size;
}
