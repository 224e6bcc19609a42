package app.data.bravoza

import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The connected-profiles store under the names BravoZaRepositoryImpl calls: the built [BravoZaDao]'s
 * count (none counted as 0), save and read.
 */
interface BravoZaDao2 : BravoZaDao {
    fun observeCount(): Flow<Int> = countProfiles().map { it ?: 0 }

    fun insertProfile(profile: BravoZaDaoModel) = saveProfile(profile)

    suspend fun getAll(): List<BravoZaDaoModel> = getAllProfiles()
}
