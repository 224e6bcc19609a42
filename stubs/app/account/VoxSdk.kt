/*
 * Stand-in for the VoIP SDK's entry (VoxSdk), which can't be had here: it holds the SDK's
 * environment (VoxSdkEnvironment), through which the meet manager logs in and answers calls.
 */
package app.account

import android.content.Context
import app.di.achievement.GoogleSignInHelper
import app.lookup.RensaToRepository
import chat.message.ChatRepository
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.chat.meet.VoxSdkEnvironment
import context.ContextHolder
import executors.AppExecutors

class VoxSdk(
    appExecutors: AppExecutors,
    database: RoomAppDatabase,
    preferenceHelper: AppPreferenceHelper,
    context: Context,
    googleSignInHelper: GoogleSignInHelper,
    val environment: VoxSdkEnvironment,
    rensaToRepository: RensaToRepository,
    chatRepository: ChatRepository,
    contextHolder: ContextHolder
)
