/*
 * Child node tied to the x_2 in e. On B it passes C() to e.o, and a child's cancellation cause is
 * forwarded to C().Y.
 */
package kotlinx.coroutines

public class w_2(@JvmField public val e: x_2) : b2_2(), v_2 {
    override fun B(cause: Throwable?) { e.o(C()) }
    override fun b(cause: Throwable): Boolean = C().Y(cause)
    override val parent: a2_2 get() = C()
}
