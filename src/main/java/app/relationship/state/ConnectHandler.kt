/*
 * Connects a profile, given its id, MetaKey and a selected flag, and exposes the observed ids as
 * LiveData.
 */
package app.relationship.state

import androidx.lifecycle.LiveData
import com.zalvara.android.model.relationship.MetaKey

interface ConnectHandler {

    data class ConnectDataHolder(
        val profileId: String,
        val metaKey: MetaKey
    )

    fun observeIds(): LiveData<List<String>>

    fun connectProfile(data: ConnectDataHolder, selected: Boolean)
}
