/*
 * Input stream filter that, after mark(n), lets at most n more bytes be read or skipped and then
 * reports end of stream; reset() lifts the cap again. limit holds the number of bytes left, and
 * Integer.MIN_VALUE means there is no cap. allowedBytes clips each request to what remains, and
 * consumeLimit subtracts the count the underlying stream actually returned.
 */
package app.util.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stops reading once the byte count given to the last mark() has been consumed. */
public class LimitedInputStream extends FilterInputStream {
    private int limit;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
        this.limit = Integer.MIN_VALUE;
    }

    /**
     * Returns -1 once the cap is used up, and otherwise the request clipped to what remains: with
     * 5 remaining, a request for 8 gives 5, and a request for 3 gives 3.
     */
    private long allowedBytes(long requested) {
        int remaining = this.limit;
        if (remaining == 0) {
            return -1L;
        }
        return (remaining == Integer.MIN_VALUE || requested <= remaining) ? requested : remaining;
    }

    private void consumeLimit(long consumed) {
        int remaining = this.limit;
        // A -1 result from the stream (end of data) consumes nothing from the cap.
        if (remaining == Integer.MIN_VALUE || consumed == -1) {
            return;
        }
        this.limit = (int) (remaining - consumed);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int available() throws IOException {
        int remaining = this.limit;
        // While capped, reports no more than the bytes still allowed, even if the wrapped stream
        // has more ready.
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.limit = readLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read() throws IOException {
        if (allowedBytes(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1L);
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public long skip(long byteCount) throws IOException {
        long allowedBytes = allowedBytes(byteCount);
        if (allowedBytes == -1) {
            // Returns 0 rather than -1 once the cap is spent, because skip reports a count of
            // bytes.
            return 0L;
        }
        long skip = super.skip(allowedBytes);
        consumeLimit(skip);
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Example: after mark(10), reading 4 bytes leaves 6, a following 8-byte request is cut to
        // 6, and the request after that returns -1.
        int allowedBytes = (int) allowedBytes(length);
        if (allowedBytes == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, allowedBytes);
        consumeLimit(read);
        return read;
    }
}
