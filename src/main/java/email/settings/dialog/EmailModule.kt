package email.settings.dialog

import app.di.ProfileRepository
import com.zalvara.android.model.ProfileModel
import dagger.Binds
import dagger.Module

/** The change-email dialog's logic (checks before the server) and its data source (the profile repository). */
@Module
interface EmailModule {
    @Binds
    fun emailLogic(model: ProfileModel): EmailLogic

    @Binds
    fun emailDataSource(repository: ProfileRepository): EmailDataSource
}
