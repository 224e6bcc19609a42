// Stand-in for the obfuscated protobuf runtime's Internal (com.google.b.k0_2).
package com.google.b;

public final class k0_2 {
    private k0_2() {
    }

    /** The hash of a long field. */
    public static int b(long value) {
        return com.google.protobuf.Internal.hashLong(value);
    }

    /** The hash of a bool field. */
    public static int c(boolean value) {
        return com.google.protobuf.Internal.hashBoolean(value);
    }

    /** An enum value with its wire number. */
    public interface a_2 {
        int a();
    }

    /** Finds enum values by number. */
    public interface b_2<T extends a_2> {
    }
}
