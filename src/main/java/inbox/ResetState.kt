package inbox

/**
 * A card state that is put back to the plain profile card when the member declines the profile.
 */
interface ResetState
