package repository

/**
 * The member's own profile as partner-preference screens see it (the values preferences default
 * to). Marker of the dependency the selection view models are built with.
 */
interface ProfileRepository
