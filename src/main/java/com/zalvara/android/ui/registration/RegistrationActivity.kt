/*
 * Hosts the first registration page and copies the caller's extras into the injected
 * RegistrationSession before adding the page, so the page reads the session rather than the
 * intent. As the RegistrationNavigator, it lends the page its toolbar and back handling. On a
 * Navigate event it saves the login and token to preferences and restarts the app at MainActivity.
 * Injection must run first in onCreate, because the lateinit session is set only then.
 */
package com.zalvara.android.ui.registration

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.chat.di.Injector
import app.registration.usecase.RegisterProfileUseCase
import app.registration.usecase.RegistrationDetails
import app.registration.usecase.RegistrationForm
import app.session.AppLaunch
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.feature.registration.presentation.registration_page1_2.fragment.RegistrationPage1_2Fragment
import com.zalvara.android.ui.main.MainActivity
import guest.GuestRepository
import navigation.RegistrationNavigator
import registration.RegistrationPage1_2Event
import registration.RegistrationSession
import javax.inject.Inject

/**
 * The registration's host: it shows the registration page named by the "REG_PAGE" extra ("REG1":
 * page 1.2, name and mobile), with the details the caller passes as extras of the same names
 * (a Google sign-up passes email, firstName, lastName and token). A registered member is signed
 * in and goes on to MainActivity.
 */
class RegistrationActivity : AppCompatActivity(), RegistrationNavigator {

    @Inject @JvmField var registrationUseCase: RegisterProfileUseCase? = null
    @Inject @JvmField var guestRepository: GuestRepository? = null
    @Inject lateinit var session: RegistrationSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.component().inject(this)
        // On recreation the fragment manager brings back the page it added, so setup and the
        // replace run only on the first creation; running them again would swap the restored page
        // for a new one.
        if (savedInstanceState != null) return
        val page = when (intent.getStringExtra("REG_PAGE")) {
            "REG1" -> RegistrationPage1_2Fragment()
            else -> null
        }
        // A missing or unknown REG_PAGE closes the activity at once, without setting a result.
        if (page == null) {
            finish()
            return
        }
        // The session is filled before the commit, so it is ready by the time the page is created.
        session.details = detailsFrom(intent)
        session.mobileVerified = intent.getBooleanExtra("isMobileVerified", false)
        session.form = RegistrationForm(
            formName = "android_registration",
            formUrl = BackendSettings.baseUrl + "registration",
            gSignupToken = intent.getStringExtra("token"),
            source = "android",
        )
        supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commit()
    }

    /**
     * Each field is the extra of the same name, or null when it is absent. emailId falls back to
     * the email extra, so a Google sign-up that passes only email fills both fields.
     */
    private fun detailsFrom(intent: Intent) = RegistrationDetails(
        email = intent.getStringExtra("email"),
        firstName = intent.getStringExtra("firstName"),
        lastName = intent.getStringExtra("lastName"),
        gender = intent.getStringExtra("gender"),
        religion = intent.getStringExtra("religion"),
        motherTongue = intent.getStringExtra("motherTongue"),
        emailId = intent.getStringExtra("emailId") ?: intent.getStringExtra("email"),
        day = intent.getStringExtra("day"),
        month = intent.getStringExtra("month"),
        year = intent.getStringExtra("year"),
        country = intent.getStringExtra("country"),
        mobile = intent.getStringExtra("mobile"),
        mobileIsd = intent.getStringExtra("mobileIsd"),
        mobileCountry = intent.getStringExtra("mobileCountry"),
    )

    override fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        // The page's back arrow leads the toolbar; the app's name is not repeated there.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun showToolbar() {
        supportActionBar?.show()
    }

    override fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun navigate(event: RegistrationPage1_2Event) {
        // Only Navigate events move on; any other event type is ignored here.
        if (event !is RegistrationPage1_2Event.Navigate) return
        // The login and token are written before MainActivity starts, so they are already in
        // preferences when it opens.
        PreferenceUtil.getInstance(this).apply {
            setPreference(AppLaunch.MEMBER_LOGIN, event.memberlogin)
            setPreference(AppLaunch.AUTOLOGIN_TOKEN, event.accessToken)
        }
        // NEW_TASK together with CLEAR_TASK clears the existing task, so going back from
        // MainActivity cannot return to registration.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /** Shows [text] in a bubble under [anchor], [yOffset] pixels lower; a tap outside closes it. */
        @JvmStatic
        fun showTooltip(text: String, anchor: View, yOffset: Int) {
            val bubble = TextView(anchor.context).apply {
                this.text = text
                setPadding(24, 16, 24, 16)
                setBackgroundColor(0xFF333333.toInt())
                setTextColor(android.graphics.Color.WHITE)
            }
            // The last argument makes the popup focusable, which is why a tap outside closes it;
            // no reference to the popup is kept, so callers cannot dismiss it themselves.
            PopupWindow(bubble, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
                .showAsDropDown(anchor, 0, yOffset)
        }
    }
}
