package com.zalvara.android.di

import actions.BaseView
import app.actions.InboxTrackingUseCase
import app.inbox.InboxEligibilityPolicy
import app.inbox.QuickInboxEligibility
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.StackInboxRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptProfilesRepo
import com.zalvara.android.ui.inbox.stack.accepts.AcceptedProfileUseCase
import com.zalvara.android.ui.inbox.stack.accepts.IAcceptedProfiles
import dagger.Binds
import dagger.Module

/**
 * The inbox listings and stack: refine options, quick-inbox eligibility, the action confirmation
 * messages, and the stack's and accepted-profiles sheet's repositories and use case.
 */
@Module
interface InboxModule {

    @Binds
    fun bindStackInboxRepo(repo: StackInboxRepo): IStackInbox.Repo

    @Binds
    fun bindAcceptedProfilesUseCase(useCase: AcceptedProfileUseCase): IAcceptedProfiles.UseCase

    @Binds
    fun bindAcceptedProfilesRepo(repo: AcceptProfilesRepo): IAcceptedProfiles.Repo

    @Binds
    fun bindQuickInboxEligibility(policy: QuickInboxEligibility): InboxEligibilityPolicy

    /** The listing's action confirmations ("Your Interest has been sent"...). */
    @Binds
    fun bindActionMessages(messages: InboxTrackingUseCase): BaseView
}
