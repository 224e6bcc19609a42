// Stand-in for the obfuscated protobuf runtime's AbstractParser (com.google.b.w_2).
package com.google.b;

public abstract class w_2<T> implements g_2<T> {
    @Override
    public T c(byte[] data) throws v_2 {
        return b(new b0_2(data), null);
    }
}
