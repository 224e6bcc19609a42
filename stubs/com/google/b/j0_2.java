// Stand-in for the obfuscated protobuf runtime's GeneratedMessageV3 (com.google.b.j0_2): the base of
// the generated messages in com.calbelia.proto, with the members they call. Each message writes,
// sizes and parses its own fields; the wire work is handed on to the served com.google.protobuf
// classes (see b0_2, i_2, q_2).
package com.google.b;

import java.io.IOException;

public abstract class j0_2 extends a_2 {
    /** Whether builders always make field builders. */
    public static boolean d = false;

    /** The memoized hash code (0 until computed). */
    protected int a;
    /** The memoized serialized size (-1 until computed). */
    protected int b = -1;
    /** The fields read that the message does not know. */
    protected q_2 c;

    protected j0_2() {
        c = q_2.EMPTY;
    }

    protected j0_2(b_2<?> builder) {
        c = builder.unknownFields;
    }

    public abstract q_2 a();

    protected abstract f_2 L();

    protected abstract com.google.b.c_2.a_2 J(c_2 parent);

    /** The message type's descriptor. */
    public k_2.d_2 c() {
        return L().descriptor;
    }

    /** Keeps a field the message does not know; false at the end-group tag. */
    protected boolean H(b0_2 input, q_2.b_2 unknownFields, h0_2 extensionRegistry, int tag) throws IOException {
        return unknownFields.builder.mergeFieldFrom(tag, input.in);
    }

    /** Makes the parsed extensions immutable (the messages declare none). */
    protected void T() {
    }

    /** Writes a string field held as a String or as bytes. */
    protected static void G(i_2 output, int field, Object value) throws i_2.b_2 {
        try {
            if (value instanceof String) {
                output.out.writeString(field, (String) value);
            } else {
                output.out.writeBytes(field, ((a0_2) value).bytes);
            }
        } catch (IOException e) {
            throw new i_2.b_2(e);
        }
    }

    /** The size of a string field held as a String or as bytes. */
    protected static int w(int field, Object value) {
        if (value instanceof String) {
            return com.google.protobuf.CodedOutputStream.computeStringSize(field, (String) value);
        }
        return com.google.protobuf.CodedOutputStream.computeBytesSize(field, ((a0_2) value).bytes);
    }

    /** A builder's parent, told when a nested builder changes. */
    public interface c_2 {
        void a();
    }

    /** The accessor table of a message type: its descriptor and field names. */
    public static final class f_2 {
        final k_2.d_2 descriptor;
        final String[] fieldNames;

        public f_2(k_2.d_2 descriptor, String[] fieldNames) {
            this.descriptor = descriptor;
            this.fieldNames = fieldNames;
        }

        /** Ties the table to the message and builder classes. */
        public f_2 f(Class<?> messageClass, Class<?> builderClass) {
            return this;
        }
    }

    /** The base of the generated builders. */
    public abstract static class b_2<T extends b_2<T>> extends com.google.b.a_2.a_3 {
        q_2 unknownFields = q_2.EMPTY;
        private final c_2 parent;
        private boolean clean;

        protected b_2() {
            this(null);
        }

        protected b_2(c_2 parent) {
            this.parent = parent;
        }

        protected abstract f_2 H();

        public k_2.d_2 c() {
            return H().descriptor;
        }

        /** Clears the unknown fields. */
        public b_2 R() {
            unknownFields = q_2.EMPTY;
            Q();
            return this;
        }

        /** Merges unknown fields into the builder's. */
        public b_2 I(q_2 fields) {
            unknownFields = new q_2(com.google.protobuf.UnknownFieldSet.newBuilder(unknownFields.fields).mergeFrom(fields.fields).build());
            Q();
            return this;
        }

        /** Replaces the unknown fields. */
        public b_2 K(q_2 fields) {
            unknownFields = fields;
            Q();
            return this;
        }

        /** Sets a field by its descriptor: the descriptors carry no fields here. */
        public b_2 J(k_2.f_2 field, Object value) {
            throw new UnsupportedOperationException("fields are set through the typed setters");
        }

        /** Sets a field by its descriptor: the descriptors carry no fields here. */
        public b_2 L(k_2.f_2 field, Object value) {
            throw new UnsupportedOperationException("fields are set through the typed setters");
        }

        /** Called once a message is built. */
        protected void N() {
            clean = true;
        }

        /** Called when a field changes: tells the parent. */
        protected final void Q() {
            if (clean && parent != null) {
                parent.a();
                clean = false;
            }
        }

        /** The parent for nested builders. */
        protected c_2 P() {
            return () -> Q();
        }

        /** Whether nothing changed since the last build. */
        protected boolean O() {
            return clean;
        }
    }
}
