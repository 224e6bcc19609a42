package app.relationship.events

/**
 * A scene finder whose scene has an animation to play when the scene is left. The screen calls
 * [cancel] before it swaps the scene; each finder overrides the step it has (an exit animation, a
 * pending connect animation...), the others do nothing.
 */
interface CancellableAnimation {

    /** The scene is being left: plays whatever animation the finder has pending. */
    fun cancel() {
        onExitAnimated()
        startAnimation()
        startPendingAnimation()
        animateConnect()
        start()
    }

    /** The scene's own transition (e.g. a Connect turning into its tick), played when the scene is left. */
    fun start() {}

    /** Exit animation of a scene left through one of its buttons. */
    fun onExitAnimated() {}

    /** Animation queued by a tap, played when the scene is left. */
    fun startAnimation() {}

    /** Animations of the connect buttons that were tapped. */
    fun startPendingAnimation() {}

    /** Connect animation of a requested connect. */
    fun animateConnect() {}
}
