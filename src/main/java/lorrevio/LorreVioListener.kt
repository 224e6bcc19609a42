package lorrevio

/** A screen that takes part in starting calls (the call settings sheet before the first call). */
interface LorreVioListener
