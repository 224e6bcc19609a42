/*
 * Queues profile ids for one bulk connect call and supplies avatar stats.
 */
package melbelix

interface MelbeLixRepository {
    fun addProfileId(profileId : String)
    suspend fun sendAllConnects(messageText: String)
    suspend fun getAvatarUrlsForAllProfiles() : AvatarStats
}
