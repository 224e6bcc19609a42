package capturestatus

/** Where the member's location capture stands. */
enum class LocationCaptureStatus { CAPTURING, CAPTURED, DENIED, FAILED }
