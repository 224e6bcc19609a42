package registration

import android.content.Context
import android.content.Intent
import com.zalvara.android.ui.registration.RegistrationActivity
import javax.inject.Inject

/** Gives the intent that opens the registration; callers say which page with the "REG_PAGE" extra. */
class RegPageIntentSelector @Inject constructor() {

    fun getRegistrationIntent(context: Context): Intent = Intent(context, RegistrationActivity::class.java)
}
