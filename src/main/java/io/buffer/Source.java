/*
 * Source that reads bytes into a Buffer, reporting a long count.
 */
package io.buffer;

import java.io.Closeable;

public interface Source extends Closeable {
	long read(Buffer sink, long byteCount);

	Timeout timeout();

	@Override
	void close();
}
