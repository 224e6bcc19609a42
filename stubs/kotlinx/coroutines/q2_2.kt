package kotlinx.coroutines

/**
 * The parent job a child is attached to (x_2.o hands it over; w_2 reads it through its node's C()).
 * Y is told of a child's failure and answers whether the parent takes it.
 */
public interface q2_2 : a2_2 {
    public fun Y(cause: Throwable): Boolean
}
