// Stand-in for the obfuscated protobuf runtime's Descriptors (com.google.b.k_2). The generated classes
// carry no descriptor data (their descriptor strings are empty), so a file descriptor holds one
// plain descriptor per message, found by index.
package com.google.b;

import java.util.AbstractList;
import java.util.List;

public final class k_2 {
    private k_2() {
    }

    /** A message type's descriptor. */
    public static final class d_2 {
        final int index;

        d_2(int index) {
            this.index = index;
        }
    }

    /** A field's descriptor. */
    public static final class f_2 {
    }

    /** A file descriptor. */
    public static final class g_2 {
        private final List<d_2> messages = new AbstractList<d_2>() {
            @Override
            public d_2 get(int index) {
                return new d_2(index);
            }

            @Override
            public int size() {
                return Integer.MAX_VALUE;
            }
        };

        /** The file's message types. */
        public List<d_2> o() {
            return messages;
        }

        /** Builds the file and hands it to the assigner. */
        public static void k(String[] data, g_2[] dependencies, a_2 assigner) {
            assigner.a(new g_2());
        }

        /** Receives the built file. */
        public interface a_2 {
            f0_2 a(g_2 root);
        }
    }
}
