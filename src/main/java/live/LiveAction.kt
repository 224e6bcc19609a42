package live

/** An action of the live events that a [app.live.callbacks.LiveEventNavigator] handles. */
interface LiveAction
