package galravo

/**
 * This class is used to indicate the type of operation which is required on top of the [GalraVoStatus]
 * value.
 */
sealed class GalraVoRequest
