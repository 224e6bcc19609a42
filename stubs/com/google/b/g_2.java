// Stand-in for the obfuscated protobuf runtime's Parser (com.google.b.g_2).
package com.google.b;

public interface g_2<T> {
    /** Parses a message from the input. */
    T b(b0_2 input, h0_2 extensionRegistry) throws v_2;

    /** Parses a whole message from bytes. */
    T c(byte[] data) throws v_2;
}
