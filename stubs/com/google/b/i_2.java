// Stand-in for the obfuscated protobuf runtime's CodedOutputStream (com.google.b.i_2): each write and
// size is handed on to the served com.google.protobuf.CodedOutputStream.
package com.google.b;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

public final class i_2 {
    final CodedOutputStream out;

    i_2(CodedOutputStream out) {
        this.out = out;
    }

    /** Writing past the end of the output. */
    public static class b_2 extends IOException {
        b_2(Throwable cause) {
            super(cause);
        }
    }

    /** Writes an enum field. */
    public void k0(int field, int value) throws b_2 {
        try {
            out.writeEnum(field, value);
        } catch (IOException e) {
            throw new b_2(e);
        }
    }

    /** Writes an int64 field. */
    public void M(int field, long value) throws b_2 {
        try {
            out.writeInt64(field, value);
        } catch (IOException e) {
            throw new b_2(e);
        }
    }

    /** Writes a message field. */
    public void n(int field, d_2 value) throws IOException {
        out.writeTag(field, com.google.protobuf.WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.l());
        value.h(this);
    }

    /** The size of a message field. */
    public static int R(int field, d_2 value) {
        int size = value.l();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    /** Writes a uint32 field. */
    public void V(int field, int value) throws b_2 {
        try {
            out.writeUInt32(field, value);
        } catch (IOException e) {
            throw new b_2(e);
        }
    }

    /** The size of a uint32 field. */
    public static int t0(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    /** The size of an enum field. */
    public static int z0(int field, int value) {
        return CodedOutputStream.computeEnumSize(field, value);
    }

    /** The size of an int64 field. */
    public static int i0(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }
}
