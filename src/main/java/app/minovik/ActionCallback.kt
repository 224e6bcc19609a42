package app.minovik

/**
 * Callback function.
 */
interface ActionCallback {
    /**
     * Takes no arguments and returns nothing; any state lives in the implementation.
     */
    fun run()
}
