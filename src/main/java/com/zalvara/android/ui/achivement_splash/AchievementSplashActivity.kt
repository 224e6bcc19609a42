/*
 * Runs the pre-login splash screen. It pages through four splash views, advancing one page every
 * three seconds on a first run, and offers sign-up, plain login and Google sign-in. A successful
 * Google sign-in is turned into a parameter map for the view model's loginViaGmail. The view model
 * publishes LoginResult values through LiveData, and the companion's handleLoginState turns each
 * one into an action: a ROG stop page, a registration screen, a screening screen, a dialog or the
 * main screen. onCreate must set the binding, inject and build the view model before setUp,
 * because setUp uses all three.
 */
package com.zalvara.android.ui.achivement_splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalvara.android.data.network.models.AuthData
import com.zalvara.android.data.network.models.ROGOverviewModel
import com.zalvara.android.data.network.models.dashboard.model.StringUtils
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.tracking.LoginFromHomescreenEvent
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.login.NewLoginActivity
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.registration.RegistrationActivity
import com.zalvara.android.ui.rog.ROGScreeningActivity
import com.zalvara.android.ui.rog.ROGStopPageActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import app.di.achievement.GoogleSignInHelper
import app.di.achievement.LoginViewModel
import app.di.achievement.LoginViewModelContract
import javax.inject.Inject
import app.tracking.DeviceIdFetcher
import tracker.ActivityTracker
import registration.RegPageIntentSelector
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tb.ActivitySplashBinding
import app.chat.di.Injector
import login.LoginApi
import login.LoginResult
import login.TextInputHelper

class AchievementSplashActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate by DataBindingUtil and null before that, which is why view access goes
     * through safe calls.
     */
    var binding: ActivitySplashBinding? = null
        private set
    private var adapter: SplashPagerAdapter? = null
    /**
     * Replaced by a new Handler on every scheduleAutoSlide call, so onPause removes the pending
     * runnable from whichever handler is current.
     */
    var handler: Handler? = null
        private set
    private var autoSlideRunnable: Runnable? = null
    /**
     * Set only by a successful result in handleGoogleSignInResult; openGoogleRegistration and
     * showLoginDialog read its names, email, token and photo afterwards.
     */
    private var googleAccount: GoogleSignInAccount? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate before setUp; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var achievementSplashViewModel: LoginViewModelContract

    @Inject
    lateinit var googleSigninHelper: GoogleSignInHelper

    private var googleSignInClient: GoogleSignInClient? = null

    @Inject
    lateinit var regPageIntentSelector: RegPageIntentSelector

    @Inject
    lateinit var loginApi: LoginApi

    /**
     * Filled by createSplashViews, which appends to it; its size decides on which page
     * auto-sliding stops.
     */
    val splashViews = ArrayList<View>()

    // ----------------- HELPERS -----------------
    private val nativeAppParams: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            map["regmode"] = "native-app"
            // Here evt_ref is Base64-encoded, whereas buildGoogleLoginParams sends the same text
            // unencoded.
            val reference: String = ZalvaraUtils.getBase64Encode("Homescreen_login")
            map["evt_ref"] = reference
            return map
        }

    /**
     * Builds the form sent by loginViaGmail. Kotlin's toString on a null email or idToken yields
     * the text "null" rather than throwing.
     */
    private fun buildGoogleLoginParams(account: GoogleSignInAccount): Map<String, String> {
        val params = HashMap<String, String>()
        params["evt_ref"] = "Homescreen_login"
        params["username"] = account.email.toString()
        params["password"] = account.idToken.toString()
        params["type"] = "google"
        params["density"] = "" + ZalvaraUtils.getDpi(this)
        params["stop_overview"] = AppConstants.STOP_OVERVIEW
        return params
    }

    private val rogReviewParameters: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            map["format"] = "mobile"
            // Later putAll calls overwrite equal keys, so a request header with the same name as
            // an earlier entry wins.
            map.putAll(nativeAppParams)
            map.putAll(achievementSplashViewModel.getRequestHeaders())
            return map
        }

    // ----------------- SPLASH / VIEWPAGER -----------------
    private fun scheduleAutoSlide() {
        handler = Handler()
        // Each run advances one page with smooth scrolling, then reschedules only while the page
        // is below the last index. With four views the pages go 0→1→2→3; at page 3, 3 < 3 is false
        // and the chain stops.
        autoSlideRunnable = object : Runnable {
            override fun run() {
                if (binding?.viewPager != null) {
                    binding!!.viewPager?.setCurrentItem(binding!!.viewPager!!.currentItem + 1, true)
                    if (binding!!.viewPager!!.currentItem < splashViews.size - 1) {
                        scheduleAutoSlide()
                    } else {
                        handler?.removeCallbacks(this)
                    }
                }
            }
        }
        // The first advance happens 3000 ms after scheduling, and each rescheduled run waits the
        // same delay.
        handler?.postDelayed(autoSlideRunnable!!, 3000)
    }

    private fun initFirstRunCheck() {
        // Click listeners are attached only in this callback, so the buttons do not react until
        // the device id fetch reports completion.
        DeviceIdFetcher().fetchDeviceIds(this, object : DeviceIdFetcher.Callback2 {
            override fun onComplete() {
                setupFirstRunClicks()
            }
        })
    }

    private fun setupFirstRunClicks() {
        // Auto-slide starts only while the isFirstTimeRun preference reads false; the preference
        // is then set to true, so later launches skip auto-sliding. Both branches attach the same
        // two listeners.
        if (!AppPreferenceHelper.getInstance(this).isFirstTimeRun) {
            scheduleAutoSlide()
            binding?.signUpButton?.setOnClickListener(this)
            binding?.loginText?.setOnClickListener(this)
            AppPreferenceHelper.getInstance(this).setIsFirstTimeRun(true)
        } else {
            binding?.signUpButton?.setOnClickListener(this)
            binding?.loginText?.setOnClickListener(this)
        }
        binding?.gmailSignIn?.setOnClickListener(this)
    }

    private fun observeLoginState() {
        // The observer is bound to this activity's lifecycle. If getLoginResult returns null,
        // nothing is observed and login results never reach the UI.
        achievementSplashViewModel.getLoginResult()?.observe(this, Observer { r -> handleLoginState(this@AchievementSplashActivity, r) })
    }

    private fun setupViewPager() {
        adapter = SplashPagerAdapter()
        // The adapter gets its views before it is attached, and the dots indicator is bound only
        // after the pager has that adapter.
        adapter!!.setViews(createSplashViews())
        binding?.viewPager?.adapter = adapter
        binding?.dotsIndicator?.setViewPager(binding!!.viewPager)

        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Page 0 shows only the next arrow, page 1 only the previous arrow and page 2 only the
            // next arrow. Page 3 leaves the arrows as they were. onPageShown runs for pages 1 to 3
            // but never for page 0.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding?.prevArrow?.visibility = View.GONE
                    binding?.nextArrow?.visibility = View.VISIBLE
                } else if (position == 1) {
                    adapter?.onPageShown(position)
                    binding?.prevArrow?.visibility = View.VISIBLE
                    binding?.nextArrow?.visibility = View.GONE
                } else if (position == 2) {
                    adapter?.onPageShown(position)
                    binding?.prevArrow?.visibility = View.GONE
                    binding?.nextArrow?.visibility = View.VISIBLE
                } else if (position == 3) {
                    adapter?.onPageShown(position)
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun initGoogleSignInClient() {
        // onClick reads this client's signInIntent, and the cancel paths in onActivityResult and
        // the dialogs sign it out.
        googleSignInClient = googleSigninHelper.getClient()
    }

    private fun showProgress(show: Boolean) {
        binding?.progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun openSignUp() {
        trackEvent(LoginFromHomescreenEvent.achievement_sign_up_click)
        // Opens registration at REG1 without Google details and without a request code, so its
        // result is not handled here.
        val intent = regPageIntentSelector!!.getRegistrationIntent(applicationContext)
        intent!!.putExtra("REG_PAGE", "REG1")
        startActivity(intent)
    }

    private fun openMainAndFinish() {
        val intent = Intent(this, MainActivity::class.java)
        // Setting flags to 0 clears all flags on the new intent before MainActivity is launched.
        intent.flags = 0
        intent.putExtra("landing_panel", AppConstants.PANEL_ITEMS.SERVER_DEFINED_LANDING.ordinal)
        startActivity(intent)
        finish()
        ZalvaraUtils.isThisLaunch = true
    }

    private fun createSplashViews(): List<View> {
        val inflater = layoutInflater
        // The order sets the pages: splash_screen4 is page 0, and screens 1 to 3 follow as pages 1
        // to 3.
        splashViews.add(inflater.inflate(R.layout.splash_screen4, null, false))
        splashViews.add(inflater.inflate(R.layout.splash_screen1, null, false))
        splashViews.add(inflater.inflate(R.layout.splash_screen2, null, false))
        splashViews.add(inflater.inflate(R.layout.splash_screen3, null, false))
        // Returns the shared field itself, so the adapter and the auto-slide size check see the
        // same list.
        return splashViews
    }

    // ----------------- LIFECYCLE & CALLBACKS -----------------






    override fun onResume() {
        super.onResume()
        // Tracks the resume each time the activity comes to the front, not only the first time.
        ActivityTracker.trackResume(this)
        ZalvaraUtils.gaTracker(this, "Splash Page")
    }



    override fun setUp() {
        // The pager must exist before the first-run check, because that path can start
        // auto-sliding, which reads the pager and splashViews.
        setupViewPager()
        initFirstRunCheck()
        initGoogleSignInClient()
        observeLoginState()
        // Asks the Google helper to sign out on every setUp, before any sign-in from this screen.
        googleSigninHelper!!.signOut()
    }




    fun openRogScreen(rogUrl: String, accessToken: String) {

        // The full map is built, including the default parameters, but only its evt_ref entry is
        // sent. For example {format, regmode, evt_ref, headers…} reduces to {evt_ref: encoded
        // value}.
        val parameters = ZalvaraUtils.addDefaultParameter(this, HashMap(rogReviewParameters))
        val trackParams = LinkedHashMap<String, String>()
        for ((key, value) in parameters) {
            if (key == "evt_ref") {
                trackParams[key] = value
            }
        }

        // Reached from a LoginResult.Error, which carries the ROG url and access token used here.
        trackEvent(LoginFromHomescreenEvent.gmail_login_in_rog)

        loginApi.fetchRogOverview(rogUrl, trackParams, accessToken)
            .enqueue(object : Callback<ROGOverviewModel> {
                override fun onResponse(call: Call<ROGOverviewModel>, response: Response<ROGOverviewModel>) {
                    // A null body, as Retrofit gives for an unsuccessful response, leads to no
                    // navigation and no message.
                    val rogOverviewModel = response.body()
                    if (rogOverviewModel != null) {
                        val intent = Intent(application, ROGStopPageActivity::class.java)
                        intent.putExtra("rogData", Gson().toJson(rogOverviewModel))
                        // Request code 22 makes onActivityResult sign out the Google client if the
                        // user cancels the stop page.
                        startActivityForResult(intent, 22)
                        // This activity finishes only for the two phone-verification stop pages.
                        // For any other stop page the splash stays underneath.
                        if (rogOverviewModel.rogOverviewData != null &&
                            rogOverviewModel.rogOverviewData.stopPage != null &&
                            (rogOverviewModel.rogOverviewData.stopPage == "phone-verification" ||
                                    rogOverviewModel.rogOverviewData.stopPage == "x-days-phone-verification")
                        ) {
                            finish()
                        }
                    }
                }

                // Failures show the error dialog. Progress was already hidden before this call, so
                // the user stays on the splash screen.
                override fun onFailure(call: Call<ROGOverviewModel>, t: Throwable) {
                    // Showing the dialog needs a live window, so it is skipped once the activity
                    // is finishing or destroyed.
                    if (!isFinishing && !isDestroyed) showErrorDialog(true)
                }
            })
    }

    fun openGoogleRegistration(registrationData: String) {

         trackEvent(LoginFromHomescreenEvent.gmail_registration_success)
                    if (googleAccount != null) {
                        val details = JsonObject()
                        details.addProperty("email", googleAccount?.email)
                        details.addProperty("firstName", googleAccount?.givenName)
                        details.addProperty("lastName", googleAccount?.familyName)
                        details.addProperty("token", googleAccount?.idToken)

                        val intent = regPageIntentSelector!!.getRegistrationIntent(applicationContext)
                        intent!!.putExtra("REG_PAGE", "REG1")
                        intent.putExtra("details", details.toString())
                        intent.putExtra("email", googleAccount?.email)
                        intent.putExtra("firstName", googleAccount?.givenName)
                        intent.putExtra("lastName", googleAccount?.familyName)
                        intent.putExtra("token", googleAccount?.idToken)
                        // Request code 1022 makes a cancelled registration sign out the Google
                        // client.
                        startActivityForResult(intent, 1022)
                    }
                }

      fun openIncompleteProfile(redirectUrl: String) {


                trackEvent(LoginFromHomescreenEvent.gmail_login_incomplete_profile)
                    // Opens the second registration page directly with the server's redirect url.
                    // Request code 1335 shares the sign-out-on-cancel rule with code 22.
                    val intent = Intent(applicationContext, RegistrationActivity::class.java)
                    intent.putExtra("REG_PAGE", "REG2")
                    intent.putExtra("reg_page2_url", redirectUrl)
                    startActivityForResult(intent, 1335)
                }

     fun onLoginSuccess() {
              trackEvent(LoginFromHomescreenEvent.gmail_login_success)

                    // The view model is refreshed before navigation, because openMainAndFinish
                    // finishes this activity.
                    achievementSplashViewModel.refresh()
                    openMainAndFinish()
    }

     fun showErrorDialog(canRetry: Boolean) {
                    // The same fixed title and message are shown for every generic or ROG request
                    // failure.
                    TextInputHelper.showAlertDialog(this,
                        "Error",
                        "Unable to process your request. Please try again later."
                    )
                }

     fun showUnsupportedVersion(forced: Boolean) {
         // Shown as a snackbar on this screen.
         showSnackBar("Unsupported Version. Installed version is no longer supported.\nPlease download the latest version to continue.")
      }

      fun openScreeningStatus(statusHeader: String, statusMessage: String) {
          trackEvent(LoginFromHomescreenEvent.gmail_login_waiting_profile)
          // Started without a request code, so the splash stays underneath and no result comes
          // back.
          val intent = Intent(this, ROGScreeningActivity::class.java)
          intent.putExtra("status_header", statusHeader)
          intent.putExtra("status_message", statusMessage)
          startActivity(intent)
      }

      fun showAnotherEmailDialog(title: String, message: String) {
           val builder = AlertDialog.Builder(this)
            // The dialog cannot be cancelled, so the user must pick one of the two buttons. The
            // title is sentence-cased and set only when it is non-empty.
            builder.setCancelable(false)
            if (!TextUtils.isEmpty(title)) builder.setTitle(StringUtils.sentenceCase(title))
            builder.setMessage(message)
            builder.setNegativeButton(
                getString(R.string.dialog_btn_ok)
            ) { dialog, which ->
                dialog.dismiss()
            }
            builder.setPositiveButton(
                "Use another email"
            ) { dialog, which ->
                 googleSignInClient?.signOut()
                dialog.dismiss()
            }
            // While finishing, showing can throw BadTokenException, which is caught and ignored.
            // Button colours are set after show because AlertDialog creates its buttons only when
            // shown.
            if (!this.isFinishing) {
                val alertDialog = builder.show()
                alertDialog.show()
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(this.resources.getColor(R.color.blue_4))
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(this.resources.getColor(R.color.blue_4))
            } else {
                try {
                    val alertDialog = builder.show()
                    alertDialog.show()
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(this.resources.getColor(R.color.blue_4))
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(this.resources.getColor(R.color.blue_4))
                } catch (ignored: WindowManager.BadTokenException) {
                }
            }
        }


      /**
       * Driven by LoginResult.Authenticated. Null name parts or a null photo url render as the
       * text "null". The login button hands authData to the view model, whose outcome returns
       * through the same observer.
       */
      fun showLoginDialog(authData: AuthData) {
          val dialog = LoginDialog()
          dialog.setUserDetails(
              "${googleAccount?.givenName} ${googleAccount?.familyName}",
              googleAccount?.email.toString(),
              googleAccount?.photoUrl.toString()
          )
          dialog.setListener(object : LoginDialog.Listener {
              override fun onLoginClicked() {
                  achievementSplashViewModel.login(authData)
                  dialog.dismiss()
              }

              override fun onOtherEmailClicked() {
                  googleSignInClient?.signOut()
                  trackEvent(LoginFromHomescreenEvent.achievement_layer_sign_up_with_other_email)
                  dialog.dismiss()
              }
          })
          dialog.show(supportFragmentManager, "login_dialog")
      }




    /**
     * All events from this screen go through the view model's homescreen-login tracker.
     */
    fun trackEvent(event: LoginFromHomescreenEvent) {
        achievementSplashViewModel.trackHomescreenLogin(event)
    }

    // ----------------- ON ACTIVITY RESULT / GOOGLE -----------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 22 is the ROG stop page, 1335 is the incomplete profile, 1022 is Google
        // registration and 1221 is Google sign-in. A cancel on the first three signs the Google
        // client out. Code 1221 is handled whatever the resultCode.
        when (requestCode) {
            22, 1335 -> if (resultCode == RESULT_CANCELED && googleSignInClient != null) googleSignInClient!!.signOut()
            1022 -> if (resultCode == RESULT_CANCELED && googleSignInClient != null) googleSignInClient!!.signOut()
            1221 -> handleGoogleSignInResult(data)
        }
    }

    fun handleGoogleSignInResult(data: Intent?) {
        // getResult throws ApiException when the intent carries no signed-in account, including a
        // cancel, which sends control to the catch block.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = task.getResult(ApiException::class.java)
            googleAccount = account
            trackEvent(LoginFromHomescreenEvent.gmail_connect_success)
            // loginViaGmail runs only for a non-null account, and its result arrives later through
            // the observed LiveData.
            account?.let { acc ->
                achievementSplashViewModel.loginViaGmail(buildGoogleLoginParams(acc))
            }
        } catch (e: ApiException) {
            // Failure is logged and tracked only; no dialog or message is shown to the user.
            e.printStackTrace()
            trackEvent(LoginFromHomescreenEvent.gmail_connect_failure)
        }
    }

    // ----------------- ONCLICK -----------------
    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch, so nothing happens.
        when (v?.id) {
            R.id.sign_up_button -> openSignUp()
            R.id.login_text -> {
                trackEvent(LoginFromHomescreenEvent.achievement_login_click)
                val loginIntent = Intent(applicationContext, NewLoginActivity::class.java)
                // Copies the action and data of the intent that launched this activity to the
                // login screen.
                loginIntent.action = intent.action
                loginIntent.data = intent.data
                loginIntent.putExtra("isFromSplash", true)
                startActivity(loginIntent)
            }
            R.id.gmail_sign_in -> {
                trackEvent(LoginFromHomescreenEvent.achievement_gmail_login_click)
                // The result returns to onActivityResult under code 1221.
                startActivityForResult(googleSignInClient?.signInIntent, 1221)
            }
        }
    }

    companion object {
        /**
         * A static flag shared by all instances. It is true from onCreate until any instance's
         * onDestroy.
         */
        private var isActive = false
        fun isActive(): Boolean {
            return isActive
        }
        /**
         * Maps each LoginResult subtype to one UI action. Loading shows progress, Initial and null
         * do nothing, and every other handled type hides progress first. Error leads to the ROG
         * screen, and RegistrationSuccess leads to Google registration.
         */
        private fun handleLoginState(activity: AchievementSplashActivity, result: LoginResult?) {
            if (result is LoginResult.Loading) {
                activity.showProgress(true)
            } else if (result is LoginResult.Success) {
                activity.showProgress(false)
                activity.onLoginSuccess()
            } else if (result is LoginResult.Error) {
                activity.showProgress(false)
                activity.openRogScreen(result.rogUrl, result.accessToken)
            } else if (result is LoginResult.IncompleteProfile) {
                activity.showProgress(false)
                activity.openIncompleteProfile(result.redirectUrl)
            } else if (result is LoginResult.ScreeningWait) {
                activity.showProgress(false)
                activity.openScreeningStatus(result.statusHeader, result.statusMessage)
            } else if (result is LoginResult.DeactivatedProfile) {
                activity.showProgress(false)
                activity.trackEvent(LoginFromHomescreenEvent.gmail_login_deactivated_profile)
                activity.showAnotherEmailDialog(result.title, result.message)
            } else if (result is LoginResult.RegistrationSuccess) {
                activity.showProgress(false)
                activity.openGoogleRegistration(result.registrationData)
            } else if (result is LoginResult.SnackbarMessage) {
                activity.showProgress(false)
                activity.showSnackBar(result.message)
            } else if (result is LoginResult.UnsupportedVersion) {
                activity.showProgress(false)
                activity.showUnsupportedVersion(result.forced)
            } else if (result is LoginResult.GenericError) {
                activity.showProgress(false)
                activity.showErrorDialog(result.canRetry)
            } else if (result is LoginResult.Initial) {

            } else if (result is LoginResult.Authenticated) {
                activity.showProgress(false)
                activity.showLoginDialog(result.authData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_splash)
        Injector.getInjector().inject(this)
        isActive = true
        // Built with the injected factory, which is why injection must come first. The
        // LoginViewModel is typed as the contract.
        achievementSplashViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(LoginViewModel::class.java)
        // Runs last, so the binding, injected helpers and view model are all ready.
        setUp()
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
    }

    override fun onPause() {
        super.onPause()
        // Stops the pending page advance. onResume does not restart it, so auto-sliding stays
        // stopped after a pause.
        if (autoSlideRunnable != null) handler?.removeCallbacks(autoSlideRunnable!!)
    }
}
