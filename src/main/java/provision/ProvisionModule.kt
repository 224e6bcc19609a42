package provision

import app.contact.DraftRepository
import app.contact.DraftRepositoryWriter
import app.contact.RelationshipRepositoryImpl
import app.contact.ViewContactRepositoryImpl
import dagger.Module
import dagger.Provides

/**
 * Binds the contact repository implementations to the interfaces their users inject.
 */
@Module
class ProvisionModule {

    @Provides
    fun provideGateway(gateway: RelationshipRepositoryImpl): DraftRepositoryWriter = gateway

    @Provides
    fun provideRepository(repository: ViewContactRepositoryImpl): DraftRepository = repository
}
