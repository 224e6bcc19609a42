// Stand-in for the obfuscated protobuf runtime's ByteString (com.google.b.a0_2), which the generated
// classes in com.calbelia.proto use: it holds a served com.google.protobuf.ByteString.
package com.google.b;

public final class a0_2 {
    final com.google.protobuf.ByteString bytes;

    a0_2(com.google.protobuf.ByteString bytes) {
        this.bytes = bytes;
    }

    /** The bytes as UTF-8 text. */
    public String S() {
        return bytes.toStringUtf8();
    }

    /** Whether the bytes are valid UTF-8. */
    public boolean U() {
        return bytes.isValidUtf8();
    }
}
