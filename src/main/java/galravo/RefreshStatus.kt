package galravo

/**
 * This class will refresh the value of [GalraVoStatus] by re-computing latest value based on config keys.
 */
object RefreshStatus : GalraVoRequest()
