package app.account

import app.session.AuthRepository
import dagger.Binds
import dagger.Module
import session.SessionRepository

/** The session that deleting the account ends: the member's stored login and token. */
@Module
interface AccountDeleteModule {
    @Binds
    fun sessionRepository(repository: AuthRepository): SessionRepository
}
