/*
 * Converts a connected profile between its stored model and its display data, copying the profile
 * id and the picture one to one in each direction.
 */
package profilemapper

import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel
import profiledata.ConnectedProfileData

/**
 * A connected profile as stored (BravoZaDaoModel) and as shown (ConnectedProfileData).
 */
object ConnectedProfileMapper {
    fun toDaoModel(data: ConnectedProfileData): BravoZaDaoModel = BravoZaDaoModel(data.profileId, data.displayPicture)

    fun toData(model: BravoZaDaoModel): ConnectedProfileData = ConnectedProfileData(model.profileId, model.displayPicture)
}
