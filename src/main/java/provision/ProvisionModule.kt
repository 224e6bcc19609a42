package provision

import app.contact.DraftRepository
import app.contact.DraftRepositoryWriter
import app.contact.RelationshipRepositoryImpl
import app.contact.ViewContactRepositoryImpl
import app.inject.phonebook.PhoneBookRepository
import app.inject.phonebook.PhoneBookSource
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

    /**
     * The phone book's source (ProvideDelegateFactory): its repository. Not a binding of its own:
     * ViewModelModule binds PhoneBookSource.
     */
    fun provideDelegate(repository: PhoneBookRepository): PhoneBookSource = repository
}
