package kotlinx.coroutines

/**
 * A completion node that runs when its job starts cancelling (y1_2, w_2).
 */
public abstract class b2_2 : g2_2()
