package device

import java.util.Locale

/** The country the device is set to. */
class DeviceCountryDetector {
    data class DeviceCountry(val countryName: String)

    fun detect(): DeviceCountry = DeviceCountry(Locale.getDefault().getDisplayCountry(Locale.ENGLISH))
}
