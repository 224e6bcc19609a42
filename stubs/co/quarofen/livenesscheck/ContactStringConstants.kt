/* Stand-in for the liveness SDK's constants: the directory of the check's photos. */
package co.quarofen.livenesscheck

object ContactStringConstants {
    const val photoDirectory = "liveness"
}
