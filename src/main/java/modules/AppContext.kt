/*
 * Joins a payment context and a tracking context into one object, forwarding each member to its
 * delegate.
 */
package modules

interface AppContext: DortarixContext,TrackingContext {

    class AppContextImpl(
        private val dortarixContext: DortarixContext,
        private val trackingContext: TrackingContext
    ) : AppContext,
        DortarixContext by dortarixContext,
        TrackingContext by trackingContext

}
