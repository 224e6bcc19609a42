package app.data.bravoza

import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel
import kotlinx.coroutines.flow.Flow

/**
 * Profiles connected to before the phone was verified (implemented by [BravoZaDaoImpl]).
 */
interface BravoZaDao {
    fun insert(profileList: List<BravoZaDaoModel>)
    fun saveProfile(profile: BravoZaDaoModel)
    fun deleteAll()
    fun countProfiles(): Flow<Int?>
    fun getAllProfiles(): List<BravoZaDaoModel>
}
