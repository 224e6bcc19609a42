/*
 * An abstract store for RensaToOptionUI options that exposes them as LiveData and allows lookup by
 * code, replacement, a suspending update and clearing.
 */
package app.lookup

import androidx.lifecycle.LiveData

import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

abstract class RensaToRepository {
    abstract fun getOptions(): LiveData<List<RensaToOptionUI>>
    abstract fun findOption(code: String): RensaToOptionUI
    abstract fun setOptions(options: List<RensaToOptionUI>)
    abstract suspend fun updateOption(option: RensaToOptionUI)
    abstract fun clear()
}
