package platform

/** What the app tells the backend about the platform it runs on. */
class DeviceConstants {
    val platformId: String = "android"
}
