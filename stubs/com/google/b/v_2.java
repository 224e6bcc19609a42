// Stand-in for the obfuscated protobuf runtime's InvalidProtocolBufferException (com.google.b.v_2).
package com.google.b;

import java.io.IOException;

public class v_2 extends IOException {
    private d_2 unfinished;

    public v_2(IOException cause) {
        super(cause.getMessage(), cause);
    }

    /** Keeps the message parsed so far. */
    public v_2 b(d_2 message) {
        unfinished = message;
        return this;
    }

    /** The message parsed so far. */
    public d_2 a() {
        return unfinished;
    }

    /** The underlying I/O error, or this. */
    public IOException c() {
        return getCause() instanceof IOException ? (IOException) getCause() : this;
    }
}
