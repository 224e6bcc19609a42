package com.zalvara.android.di

import actions.BaseView
import app.actions.InboxTrackingUseCase
import app.inbox.InboxEligibilityPolicy
import app.inbox.QuickInboxEligibility
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.StackInboxRepo
import dagger.Binds
import dagger.Module

/**
 * The inbox listings and stack: refine options, quick-inbox eligibility, the action confirmation
 * messages, and the stack's repository (the accepted-profiles sheet's come from StackInboxModule).
 */
@Module
interface InboxModule {

    @Binds
    fun bindStackInboxRepo(repo: StackInboxRepo): IStackInbox.Repo

    @Binds
    fun bindQuickInboxEligibility(policy: QuickInboxEligibility): InboxEligibilityPolicy

    /** The listing's action confirmations ("Your Interest has been sent"...). */
    @Binds
    fun bindActionMessages(messages: InboxTrackingUseCase): BaseView
}
