package capture

/** What the location capture is asked to do. */
enum class CaptureRequest { CAPTURE }
