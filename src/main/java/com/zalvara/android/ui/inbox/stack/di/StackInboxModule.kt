/*
 * Binds the inbox stack's interfaces to their concrete classes for Dagger, with each provider
 * taking the concrete type as a parameter and returning it typed as its interface. Most bindings
 * are @Reusable, so Dagger may reuse one instance but does not promise to. The inbox profile
 * source is unscoped and goes into a multibound set of ProfileSource, so a new InboxProfileSource
 * is built whenever that set is provided. The stack repo is bound only under a name.
 */
package com.zalvara.android.ui.inbox.stack.di

import com.zalvara.android.data.network.soa_api.inbox.ExpiringInterestAPI
import com.zalvara.android.data.network.soa_api.inbox.IExpiringInterestAPI
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestRepo
import com.zalvara.android.ui.inbox.expiring.IExpiringInterestRepo
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.StackInboxRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptProfilesRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptedProfileUseCase
import com.zalvara.android.ui.inbox.stack.accepts.IAcceptedProfiles
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.multibindings.IntoSet
import app.chat.block.ProfileViewModelContract
import app.profile.source.InboxProfileSource
import app.profile.source.ProfileSource
import dao.ProfileDao
import javax.inject.Named

@Module
class StackInboxModule {

    @Provides
    @Reusable
    fun provideExpiringInterestAPI(expiringInterestAPI: ExpiringInterestAPI): IExpiringInterestAPI = expiringInterestAPI

    @Provides
    @Reusable
    fun provideExpiringInterestRepo(expiringInterestRepo: ExpiringInterestRepo): IExpiringInterestRepo = expiringInterestRepo

    @Provides
    @Reusable
    fun provideAcceptRepo(acceptProfilesRepo: AcceptProfilesRepo): IAcceptedProfiles.Repo = acceptProfilesRepo

    @Provides
    @Reusable
    fun provideAcceptsUseCase(stackInboxUseCase: AcceptedProfileUseCase): IAcceptedProfiles.UseCase = stackInboxUseCase

    /** The stack cards' profiles, read with the inbox decorator. */
    @Provides
    @IntoSet
    fun provideInboxProfileSource(profileDao: ProfileDao, profileDetailRepo: ProfileViewModelContract): ProfileSource =
        InboxProfileSource(profileDao, profileDetailRepo)

    @Provides
    @Reusable
    @Named(NAMED_REPO_V2)
    fun provideStackRepoV2(stackInboxRepo: StackInboxRepo): IStackInbox.Repo = stackInboxRepo

    companion object {
        /**
         * Shared by the provider and the injection sites, so both sides must use this constant for
         * the qualifier to match.
         */
        const val NAMED_REPO_V2 = "stack_repo_v2"
    }
}
