/*
 * Binds the chat window's dependencies for Dagger. Interface types resolve to the concrete classes
 * passed in, and the allow-chat gate is built over whichever AllowChatApi is bound. The chat
 * profile source is added to a set of ProfileSource.
 */
package chat.window

import app.chat.allow.AllowChatUseCase
import app.chat.allow.ChatAllowGate
import com.zalvara.android.feature.chat.usecase.allow_chat_api.AllowChatApi
import com.zalvara.android.feature.chat.usecase.allow_chat_api.AllowChatNetwork
import com.zalvara.android.data.preference.persistable_preferences.IPersistablePreferencesHelper
import com.zalvara.android.data.preference.persistable_preferences.PersistablePreferencesHelper
import dagger.Module
import dagger.multibindings.IntoSet
import app.chat.block.ProfileViewModelContract
import app.profile.source.ChatProfileSource
import app.profile.source.ProfileSource
import dao.ProfileDao
import dagger.Provides

/** The chat window's services: the allow-chat gate on the allow-chat service, the chat profiles' source, the persistable preferences. */
@Module
class ChatWindowModule {

    @Provides
    fun provideAllowChatApi(network: AllowChatNetwork): AllowChatApi = network

    @Provides
    fun providePersistablePreferences(helper: PersistablePreferencesHelper): IPersistablePreferencesHelper = helper

    @Provides
    @IntoSet
    fun provideChatProfileSource(profileDao: ProfileDao, profileDetailRepo: ProfileViewModelContract): ProfileSource =
        ChatProfileSource(profileDao, profileDetailRepo)

    /**
     * The gate gets the api bound by provideAllowChatApi, so changing that binding changes what
     * the gate calls.
     */
    @Provides
    fun provideChatAllowGate(api: AllowChatApi): ChatAllowGate = AllowChatUseCase(api)
}
