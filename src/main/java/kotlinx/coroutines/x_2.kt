/*
 * Extends a2_2 with a single method, o, which receives a q2_2 parent.
 */
package kotlinx.coroutines

public interface x_2 : a2_2 {
    public fun o(parent: q2_2)
}
