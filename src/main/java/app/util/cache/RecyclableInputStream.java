/*
 * Pooled pass-through stream that forwards every call to a wrapped stream and records any
 * IOException thrown by read or skip, which getException() then returns. obtain() takes an
 * instance from a shared queue, or creates one if the queue is empty, and attaches the given
 * stream. release() detaches the stream, clears the saved exception and puts the instance back
 * into the queue. Between release() and the next obtain() the wrapped stream is null, so the
 * instance must not be used in that window.
 */
package app.util.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/** Wraps a stream, remembers the last IOException it threw, and is pooled for reuse. */
public final class RecyclableInputStream extends InputStream {
    private static final Queue<RecyclableInputStream> POOL = CacheUtils.newQueue(0);
    private IOException exception;
    private InputStream wrapped;

    public static RecyclableInputStream obtain(InputStream inputStream) {
        RecyclableInputStream poll;
        Queue<RecyclableInputStream> queue = POOL;
        // Both pool operations lock the queue itself, so concurrent obtain and release calls are
        // serialized on it.
        synchronized (queue) {
            poll = queue.poll();
        }
        if (poll == null) {
            poll = new RecyclableInputStream();
        }
        poll.setStream(inputStream);
        return poll;
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.wrapped.available();
    }

    public IOException getException() {
        return this.exception;
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.wrapped.close();
    }

    void setStream(InputStream inputStream) {
        this.wrapped = inputStream;
    }

    @Override // java.io.InputStream
    public void mark(int readLimit) {
        this.wrapped.mark(readLimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            // The exception is stored and then rethrown, so the caller still sees it and
            // getException() keeps it until release().
            this.exception = e;
            throw e;
        }
    }

    /**
     * Does not close the wrapped stream; closing stays with the caller through close().
     */
    public void release() {
        this.exception = null;
        this.wrapped = null;
        Queue<RecyclableInputStream> queue = POOL;
        synchronized (queue) {
            queue.offer(this);
        }
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override // java.io.InputStream
    public long skip(long byteCount) throws IOException {
        try {
            return this.wrapped.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) throws IOException {
        // Forwards directly to wrapped.read(buffer), not through the three-argument override
        // below, so it records its own exception.
        try {
            return this.wrapped.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    RecyclableInputStream() {
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return this.wrapped.read(buffer, offset, length);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
