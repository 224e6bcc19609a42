/*
 * Stores photo request status strings per profile, both as observable LiveData and as direct
 * reads.
 */
package app.di.repo

import androidx.lifecycle.LiveData

interface PhotoRequestDao {
    fun observeStatus(profileId: String): LiveData<String>
    fun getStatus(profileId: String): String?
    fun saveStatus(profileId: String, status: String?, statusText: String)
}
