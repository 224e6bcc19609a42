// Stand-in for the obfuscated protobuf runtime's UnknownFieldSet (com.google.b.q_2): it holds a served
// com.google.protobuf.UnknownFieldSet.
package com.google.b;

import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;

public final class q_2 {
    final UnknownFieldSet fields;

    q_2(UnknownFieldSet fields) {
        this.fields = fields;
    }

    static final q_2 EMPTY = new q_2(UnknownFieldSet.getDefaultInstance());

    /** A new builder. */
    public static b_2 b() {
        return new b_2();
    }

    /** Writes the fields. */
    public void h(i_2 output) throws i_2.b_2 {
        try {
            fields.writeTo(output.out);
        } catch (IOException e) {
            throw new i_2.b_2(e);
        }
    }

    /** Their serialized size. */
    public int l() {
        return fields.getSerializedSize();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof q_2 && fields.equals(((q_2) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /** Builds an unknown field set. */
    public static final class b_2 {
        final UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();

        public q_2 a() {
            return new q_2(builder.build());
        }

        /** Keeps a varint field that the message does not know (e.g. an unknown enum number). */
        public b_2 c(int field, int value) {
            builder.mergeVarintField(field, value);
            return this;
        }
    }
}
