package app.relationship.access

/**
 * Holds back scene changes while an animation runs.
 */
interface AnimationLock {

    /**
     * Lock the animation scene. It should stop all the
     * events until the lock is released.
     */
    fun lock()

    /**
     * Release the animation lock.
     */
    fun release()
}
