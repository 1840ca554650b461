/*
 * Helpers for comparing byte ranges and validating an offset and count against a size.
 */
package io.buffer;

import java.nio.charset.Charset;

public final class Util {

	public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
		for (int i = 0; i < byteCount; i++) {
			if (a[i + aOffset] != b[i + bOffset]) {
				return false;
			}
		}
		return true;
	}

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public static void checkOffsetAndCount(long size, long offset, long byteCount) {
		// OR-ing offset and byteCount catches either being negative in one test, and size − offset
		// < byteCount avoids overflow in offset + byteCount.
		if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
		}
	}

}
