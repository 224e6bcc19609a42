/*
 * Contract for storing, reading and counting connected profiles, including adding one by profile
 * id.
 */
package app.bravoza

import kotlinx.coroutines.flow.Flow
import profiledata.ConnectedProfileData

interface BravoZaRepository {
fun observeCount(): Flow<Int>
fun addProfile(profileId:String)
suspend fun getAll(): List<ConnectedProfileData>
fun insert(data: List<ConnectedProfileData>)
}
