/*
 * ByteString wraps one byte array and reads it without changing it. It encodes the bytes as UTF-8,
 * base64 or hex, compares ranges and copies itself into a Buffer. equals and rangeEquals call the
 * other object's own methods, so a SegmentedByteString is compared through its own storage. The
 * hash is computed once and cached in a field.
 */
package io.buffer;

import java.util.Arrays;

/**
 * An immutable sequence of bytes held in one flat array. {@link SegmentedByteString} passes null
 * and overrides every member that reads {@link #data}.
 */
public class ByteString {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	private static final char[] BASE64 =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * The constructor does not copy this array, so the caller must not change it afterwards.
	 */
	final byte[] data;
	/**
	 * Cached hash code; 0 means not yet computed.
	 */
	transient int hash;

	public ByteString(byte[] data) {
		this.data = data;
	}

	public String utf8() {
		return new String(data, Util.UTF_8);
	}

	/**
	 * Standard base64 with padding.
	 */
	public String base64() {
		// Every group of up to 3 bytes becomes 4 characters. For example, 4 bytes give (4+2)/3*4 =
		// 8.
		StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = Math.min(3, data.length - i);
			// For the bytes 0x4D 0x61, n=2 and b=0x4D6100. Shifts of 18, 12 and 6 give the indexes
			// 19, 22 and 4, which are T, W and E, and one '=' follows: "TWE=".
			int b = (data[i] & 0xff) << 16;
			if (n > 1) b |= (data[i + 1] & 0xff) << 8;
			if (n > 2) b |= data[i + 2] & 0xff;
			out.append(BASE64[(b >> 18) & 0x3f]).append(BASE64[(b >> 12) & 0x3f]);
			out.append(n > 1 ? BASE64[(b >> 6) & 0x3f] : '=');
			out.append(n > 2 ? BASE64[b & 0x3f] : '=');
		}
		return out.toString();
	}

	public String hex() {
		char[] result = new char[data.length * 2];
		int c = 0;
		for (byte b : data) {
			// The byte 0xAF is stored as -81. Masking after the shift strips the sign extension,
			// giving digits a and f.
			result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
			result[c++] = HEX_DIGITS[b & 0xf];
		}
		return new String(result);
	}

	/**
	 * Returns this string with A-Z mapped to a-z; this same object when there is none.
	 */
	public ByteString toAsciiLowercase() {
		for (int i = 0; i < data.length; i++) {
			byte c = data[i];
			// No array is allocated until the first uppercase byte is found.
			if (c < 'A' || c > 'Z') continue;
			byte[] lowercase = data.clone();
			for (int j = i; j < lowercase.length; j++) {
				byte d = lowercase[j];
				// 'A'-'a' is -32, so 'Q' (81) becomes 'q' (113).
				if (d >= 'A' && d <= 'Z') lowercase[j] = (byte) (d - ('A' - 'a'));
			}
			return new ByteString(lowercase);
		}
		return this;
	}

	public ByteString substring(int beginIndex, int endIndex) {
		if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
		if (endIndex > data.length) throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
		if (endIndex < beginIndex) throw new IllegalArgumentException("endIndex < beginIndex");
		// The full range returns this object; an empty range such as (3,3) returns an empty copy.
		if (beginIndex == 0 && endIndex == data.length) return this;
		return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
	}

	public byte getByte(int pos) {
		return data[pos];
	}

	public int size() {
		return data.length;
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	/**
	 * Appends a copy of these bytes to {@code buffer}, filling its last segment first and then
	 * segments taken from {@link SegmentPool}.
	 */
	public void write(Buffer buffer) {
		int pos = 0;
		while (pos < data.length) {
			Segment tail = buffer.head == null ? null : buffer.head.prev;
			// A fresh segment is needed when there is no tail, the tail's array is not owned, or
			// the tail is full at 8192.
			if (tail == null || !tail.owner || tail.limit == 8192) {
				Segment s = SegmentPool.take();
				if (buffer.head == null) {
					buffer.head = s.prev = s.next = s;
				} else {
					// Inserting after head.prev makes the new segment the tail while keeping the
					// ring circular.
					buffer.head.prev.insertAfter(s);
				}
				tail = s;
			}
			// 10000 bytes into an empty buffer fill 8192 in the first pass and 1808 in the second.
			int n = Math.min(data.length - pos, 8192 - tail.limit);
			System.arraycopy(data, pos, tail.data, tail.limit, n);
			tail.limit += n;
			pos += n;
		}
		// Empty data adds no segment and leaves size unchanged.
		buffer.size += data.length;
	}

	public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
		return other.rangeEquals(otherOffset, data, offset, byteCount);
	}

	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// An out-of-range offset or count returns false instead of throwing.
		return offset >= 0 && offset <= data.length - byteCount
				&& otherOffset >= 0 && otherOffset <= other.length - byteCount
				&& Util.rangeEquals(data, offset, other, otherOffset, byteCount);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		return o instanceof ByteString
				&& ((ByteString) o).size() == data.length
				&& ((ByteString) o).rangeEquals(0, data, 0, data.length);
	}

	@Override
	public int hashCode() {
		int result = hash;
		return result != 0 ? result : (hash = Arrays.hashCode(data));
	}

	@Override
	public String toString() {
		return data.length == 0 ? "[size=0]" : "[size=" + data.length + " hex=" + hex() + "]";
	}
}
