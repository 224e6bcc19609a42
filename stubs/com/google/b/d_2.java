// Stand-in for the obfuscated protobuf runtime's MessageLite (com.google.b.d_2): the wire form is
// written by each generated message.
package com.google.b;

import java.io.IOException;

public interface d_2 {
    /** Writes the message. */
    void h(i_2 output) throws IOException;

    /** The size of the message on the wire. */
    int l();

    /** Whether all required fields are set. */
    boolean d();

    /** The message's parser. */
    g_2<?> f();

    /** A builder holding this message. */
    a_2 i();

    /** Builds MessageLite messages. */
    interface a_2 {
        d_2 v1();

        a_2 Y0(b0_2 input, h0_2 extensionRegistry) throws IOException;
    }
}
