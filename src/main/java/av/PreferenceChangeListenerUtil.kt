package av

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zalvara.android.MyApplication
import com.zalvara.android.data.preference.AppPreferenceHelper

/**
 * Observes changes of the app preferences for as long as a lifecycle owner is alive: the listener
 * gets the key of every changed preference and is unregistered when the owner is destroyed.
 */
object PreferenceChangeListenerUtil {

    /** The file [AppPreferenceHelper] keeps its values in. */
    private const val APP_PREFERENCES = "app_preferences"

    @JvmStatic
    fun observe(owner: LifecycleOwner, preferences: AppPreferenceHelper, onChanged: (String) -> Unit) {
        // Preferences opened by name from the application context are the same instance the helper
        // writes through, so its changes reach this listener.
        val prefs = MyApplication.getAppContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) onChanged(key)
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
                owner.lifecycle.removeObserver(this)
            }
        })
    }
}
