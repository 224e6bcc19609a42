/*
 * Builds explicit intents that open ProfileDetailActivity3 from the injected context, with no
 * extras or flags.
 */
package app.chat.block

import javax.inject.Inject
import android.content.Context
import android.content.Intent

import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3

class ProfileDetailIntentFactory @Inject constructor(private val mContext: Context) {

    /**
     * Each call returns a new Intent.
     */
    fun createIntent(): Intent =
        Intent(mContext, ProfileDetailActivity3::class.java)

    /** Same as [createIntent]. */
    fun create(): Intent = createIntent()
}
