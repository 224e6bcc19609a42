// Stand-in for the obfuscated protobuf runtime's RepeatedFieldBuilderV3 (com.google.b.l_2): the
// messages of a repeated field, kept in a list.
package com.google.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class l_2<M, B, I> {
    private List<M> messages;
    private final j0_2.c_2 parent;

    public l_2(List<M> messages, boolean isMessagesListMutable, j0_2.c_2 parent, boolean isClean) {
        this.messages = new ArrayList<>(messages);
        this.parent = parent;
    }

    /** Whether the field holds no message. */
    public boolean e() {
        return messages.isEmpty();
    }

    /** Lets the builder go. */
    public void d() {
    }

    /** Adds the messages. */
    public l_2<M, B, I> c(Iterable<? extends M> values) {
        for (M value : values) {
            messages.add(value);
        }
        if (parent != null) parent.a();
        return this;
    }

    /** The field's messages. */
    public List<M> f() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }
}
