package com.zalvara.android.repo.chat

/**
 * The answers of a batch about one chat profile.
 */
class RecentChatProfileBatchResponse
