// Stand-in for the obfuscated protobuf runtime's CodedInputStream (com.google.b.b0_2): each read is
// handed on to the served com.google.protobuf.CodedInputStream.
package com.google.b;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class b0_2 {
    final CodedInputStream in;

    public b0_2(byte[] data) {
        in = CodedInputStream.newInstance(data);
    }

    /** Reads a field tag (0 at the end). */
    public int a() throws IOException {
        return in.readTag();
    }

    /** Reads a length-delimited field as bytes. */
    public a0_2 x() throws IOException {
        return new a0_2(in.readBytes());
    }

    /** Reads an int64 field. */
    public long n() throws IOException {
        return in.readInt64();
    }

    /** Reads an enum field's number. */
    public int z() throws IOException {
        return in.readEnum();
    }

    /** Reads a message field with the message type's parser. */
    public <T> T c(g_2<T> parser, h0_2 extensionRegistry) throws IOException {
        byte[] data = in.readByteArray();
        return parser.b(new b0_2(data), extensionRegistry);
    }

    /** Reads a uint32 field. */
    public int y() throws IOException {
        return in.readUInt32();
    }
}
