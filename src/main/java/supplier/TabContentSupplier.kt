package supplier

/**
 * Makes the content of a tab when it is first shown; each call makes a new one.
 */
fun interface TabContentSupplier<T> {
    fun get(): T
}
