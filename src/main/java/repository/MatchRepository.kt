package repository

/**
 * The member's match pool as partner-preference screens see it (how many members match the
 * preferences being edited). Marker of the dependency the selection view models are built with.
 */
interface MatchRepository
