package app.viewconfig

import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.feature.view_config.DockType
import com.zalvara.android.feature.view_config.data.view_config.repository.network.model.DockNetworkModel
import viewconfig.ViewConfig

/**
 * The view config the launch batch brings: which docks are on. Kept in preferences.
 */
class ViewConfigRepo(private val preferenceUtil: PreferenceUtil) {

    fun saveDocks(docks: List<DockNetworkModel>) {
        preferenceUtil.setPreference(KEY, ViewConfig(docks.associate { it.id to it.status }).toJson())
    }

    /** Whether the dock is on; off when the server did not name it. */
    fun getDockStatus(dockType: DockType): Boolean =
        ViewConfig.fromJson(preferenceUtil.getPreference(KEY).orEmpty())?.dock?.get(dockType.id) ?: false

    private companion object {
        const val KEY = "view_config"
    }
}
