// Stand-in for the obfuscated protobuf runtime's AbstractMessageLite (com.google.b.u_2).
package com.google.b;

public abstract class u_2 implements d_2 {
    /** Its builder. */
    public abstract static class a_2 implements d_2.a_2 {
        public abstract a_2 n(b0_2 input, h0_2 extensionRegistry) throws java.io.IOException;
    }
}
