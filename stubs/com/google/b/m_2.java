// Stand-in for the obfuscated protobuf runtime's SingleFieldBuilderV3 (com.google.b.m_2): the message
// of a message field.
package com.google.b;

public class m_2<M, B, I> {
    private M message;
    private final j0_2.c_2 parent;

    public m_2(M message, j0_2.c_2 parent, boolean isClean) {
        this.message = message;
        this.parent = parent;
    }

    /** The field's message. */
    public M b() {
        return message;
    }

    /** Sets the field's message. */
    public m_2<M, B, I> c(M value) {
        message = value;
        if (parent != null) parent.a();
        return this;
    }

    /** Builds the field's message. */
    public M d() {
        return message;
    }
}
