package com.zalvara.android.di

import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.StackInboxRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptProfilesRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptedProfileUseCase
import com.zalvara.android.ui.inbox.stack.accepts.IAcceptedProfiles
import dagger.Binds
import dagger.Module

/** The inbox stack and its accepted-profiles sheet: repositories and use case behind interfaces. */
@Module
interface InboxModule {

    @Binds
    fun bindStackInboxRepo(repo: StackInboxRepo): IStackInbox.Repo

    @Binds
    fun bindAcceptedProfilesUseCase(useCase: AcceptedProfileUseCase): IAcceptedProfiles.UseCase

    @Binds
    fun bindAcceptedProfilesRepo(repo: AcceptProfilesRepo): IAcceptedProfiles.Repo
}
