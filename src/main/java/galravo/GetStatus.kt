package galravo

/**
 * This class will provide the latest value of the [GalraVoStatus] object.
 */
object GetStatus : GalraVoRequest()
