// Stand-in for the obfuscated protobuf runtime's Message (com.google.b.c_2).
package com.google.b;

public interface c_2 extends d_2, f_2 {
    /** The default instance of the type. */
    c_2 C();

    /** A new builder of the type. */
    a_2 g();

    /** Builds Message messages. */
    interface a_2 extends d_2.a_2 {
        a_2 X1(q_2 unknownFields);

        a_2 C0(k_2.f_2 field, Object value);

        a_2 q0(k_2.f_2 field, Object value);

        a_2 a3(c_2 other);

        /** Builds the message. */
        c_2 s();

        /** Builds the message without checking required fields. */
        c_2 l();

        /** The default instance of the type. */
        c_2 C();
    }
}
