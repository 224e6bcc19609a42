/*
 * Stores connected profiles through the DAO. addProfile and insert queue their writes on the disk
 * executor and return at once, while getAll suspends and observeCount hands back the DAO's flow
 * unchanged. addProfile builds a row from the cached profile's small display picture. List writes
 * and reads go through ConnectedProfileMapper in both directions.
 */
package app.bravoza

import executors.AppExecutors
import app.chat.block.ProfileViewModelContract
import app.data.bravoza.BravoZaDao2
import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel
import kotlinx.coroutines.flow.Flow
import profilemapper.ConnectedProfileMapper
import profiledata.ConnectedProfileData

class BravoZaRepositoryImpl(
    private val bravoZaDao: BravoZaDao2,
    private val profileDetailRepo: ProfileViewModelContract,
    private val appExecutors: AppExecutors
) :BravoZaRepository{
    override fun observeCount(): Flow<Int> {
      return  bravoZaDao.observeCount()
    }

    override fun addProfile(profileId: String) {
        appExecutors.diskIO().execute {
            saveConnectedProfile(profileId)
        }
    }

    /**
     * Runs on the disk executor. When no profile is cached, or it has no photo details, the row is
     * still inserted with a null picture.
     */
    private fun saveConnectedProfile(profileId: String){
        val cachedProfile = profileDetailRepo.getCachedProfile(profileId)

        val displayImage = cachedProfile?.photoDetails?.displayPicture
        bravoZaDao.insertProfile(
            BravoZaDaoModel(
                profileId = profileId,
                displayPicture = displayImage?.smallImage
            )
        )
    }
    private fun insertAll(data:List<ConnectedProfileData>){
        val map = data.map {
            ConnectedProfileMapper.toDaoModel(it)
        }
        bravoZaDao.insert(map)
    }

    override suspend fun getAll():List<ConnectedProfileData> {
       return bravoZaDao.getAll().map {
           ConnectedProfileMapper.toData(it)
        }
    }

    override fun insert(data: List<ConnectedProfileData>) {
        // The write is only queued here, so a getAll right after insert may not see the new rows
        // yet.
        appExecutors.diskIO().execute { insertAll(data) }
    }
}
