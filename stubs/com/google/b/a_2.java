// Stand-in for the obfuscated protobuf runtime's AbstractMessage (com.google.b.a_2).
package com.google.b;

public abstract class a_2 extends u_2 implements c_2 {

    /** The serialized message (the wire form each generated message writes). */
    public byte[] toByteArray() {
        byte[] result = new byte[l()];
        com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(result);
        try {
            h(new i_2(out));
            out.checkNoSpaceLeft();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
        }
        return result;
    }

    /** Its builder. */
    public abstract static class a_3 extends u_2.a_2 implements c_2.a_2 {

        /** The error for a message missing required fields. */
        public static RuntimeException u(c_2 message) {
            return new IllegalStateException("Message missing required fields: " + message.getClass().getName());
        }

        public abstract a_3 t(b0_2 input, h0_2 extensionRegistry) throws java.io.IOException;

        /** A copy of the builder. */
        public abstract a_3 y();

        public abstract a_3 v(q_2 unknownFields);

        /** Merges a message of another type: without descriptors nothing maps its fields. */
        public a_3 r(c_2 other) {
            throw new IllegalArgumentException("mergeFrom(Message) can only merge messages of the same type");
        }
    }
}
