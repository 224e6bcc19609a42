/*
 * Base activity that injects its dependencies on create and adds the current event journey to
 * every intent started for a result. The journey is built from the screen, profile type, tab and
 * intent extras. A connectivity receiver is registered on resume and removed on pause. The pause
 * time written in onPause is read back by setDefaultEntPt on the next create or resume, which
 * restores or clears the stored entry point and then deletes that time. Subclasses override
 * getScreenID and the empty hooks, and use the helpers for fragment transactions, a loading
 * dialog, snackbars, keyboard detection and status bar color.
 */
package com.zalvara.android.ui.matches.revamp

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.base.mvp.BaseView
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.DialogUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.extensions.toAnyMap
import com.telishaadi.android.R
import app.chat.di.EntryPointHolder
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import repository.MeetCallRepo
import app.tracking.rules.EventJourneyFactory
import app.tracking3.TrackerManager
import javax.inject.Inject

open class BaseActivity : AppCompatActivity(), TrackableView, BaseView {
    @Inject
    lateinit var eventJourneyFactory: EventJourneyFactory
    @Inject
    lateinit var repo: MeetCallRepo
    @Inject
    lateinit var trackerManager: TrackerManager
    private val TAG = "BaseActivity"


    companion object {
        /**
         * Runs once when the class is first loaded. It turns on vector drawables from resources
         * for the whole process before any subclass instance is created.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    private var mProgressDialog: ProgressDialog? = null

    var snack: Snackbar? = null

    /**
     * Preference key under which the pause time is stored. onPause writes the same literal
     * "pause_time", and setDefaultEntPt reads it through this field, so the two must stay equal.
     */
    internal var inPause = "pause_time"

    /**
     * Re-read from the current intent's extras on each access, so after onNewIntent replaces the
     * intent it reflects the new one.
     */
    private val existingEventJourney: EventJourney
        get() = BaseFragment.fromBundle(intent.extras)

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    /**
     * Without a screen ID this returns a fresh, empty EventJourney, which is what happens under
     * the base getScreenID. Otherwise the factory combines the journey carried in by the intent
     * with this screen's profile type, screen, tab and extras.
     */
    open fun getEventJourney(): EventJourney {
        val screenID = getScreenID() ?: return EventJourney().also {
            StringBuilder().apply {
                append("result journey: ")
                append(getScreenID())
                append(" ")
                append(getProfileType())
                append(" $it")
            }
        }


        return eventJourneyFactory.create(
            existingEventJourney,
            getProfileType(),
            screenID,
            getTabID(),
            getExtras()
        )
    }

    /**
     * Null when there is no intent or when the intent has no extras.
     */
    open fun getExtras(): Map<String, Any>? = if (intent != null) intent.extras?.toAnyMap() else null

    fun log(text: String) {

    }

    /**
     * Reads the enum name from the profile_type extra. A missing extra becomes an empty string,
     * which valueOf rejects, so both a missing and an unknown name yield null after the stack
     * trace is printed.
     */
    override fun getProfileType(): ProfileTypeConstants? {
        return try {
            ProfileTypeConstants.valueOf(intent.getStringExtra("profile_type") ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Same lookup for the tab_name extra, but the exception is dropped without logging.
     */
    override fun getTabID(): TAB? {
        return try {
            TAB.valueOf(intent?.getStringExtra("tab_name") ?: "")
        } catch (e: Exception) {
            null
        }
    }

    protected val type: AppConstants.FRAGMENT_TYPE?
        get() {
            if (isNotNull(intent) && isNotNull(intent.extras)) {
                // The caller extra is an ordinal into FRAGMENT_TYPE and defaults to 0. Only
                // CONTACT_FILTER is returned; every other type gives null, and an ordinal outside
                // the enum's range throws here.
                val type = AppConstants.FRAGMENT_TYPE.values()[intent.extras!!.getInt("caller", 0)]
                when (type) {
                    AppConstants.FRAGMENT_TYPE.CONTACT_FILTER -> return AppConstants.FRAGMENT_TYPE.CONTACT_FILTER
                    else -> {}
                }
            }
            return null
        }

    protected fun isNotNull(`object`: Any?): Boolean {
        return `object` != null
    }

    open fun getPrefUtils(): PreferenceUtil {
        return PreferenceUtil.getInstance(this)
    }

    fun goBack() {
        finish()
    }

    override fun hideLoading() {
        // Only a dialog that is still showing is cancelled. The reference is kept, and showLoading
        // cancels it again before creating a new one.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.cancel()
        }
    }

    open fun onError(message: String) {

    }

    open fun onError(resId: Int) {

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before setDefaultEntPt and before any subclass code that runs
        // after super.onCreate and uses the injected fields.
        injectDependencies()
        setDefaultEntPt()
    }


    protected override fun onDestroy() {
        super.onDestroy()
        ZalvaraUtils.showLog(BaseActivity::class.java.simpleName, "onDestroy()-->")
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent lets getProfileType, getTabID, getExtras and the event journey
        // read the new extras.
        setIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected override fun onPause() {
        super.onPause()
        // The receiver may already be gone, for example after it unregistered itself when
        // connectivity was lost, so any failure here is swallowed.
        try {
            unregisterReceiver(mConnectionDetector)
        } catch (e: Exception) {
        }
        // This timestamp is consumed and deleted by setDefaultEntPt on the next resume.
        PreferenceUtil.getInstance(this).setPreference("pause_time", System.currentTimeMillis())
    }

    protected override fun onResume() {
        super.onResume()

        // Registered on each resume and unregistered on each pause, so the no-connection toast can
        // appear only while this activity is in the foreground.
        registerReceiver(mConnectionDetector, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

        // The device ID is refilled from the preference helper's gaid when it is null or equals
        // "--|--" ignoring case.
        if (AppConstants.DEVICE_ID == null || AppConstants.DEVICE_ID.equals("--|--", ignoreCase = true)) {
            AppConstants.DEVICE_ID = AppPreferenceHelper.getInstance(applicationContext).gaid
        }

        // On a first start, onCreate has already run setDefaultEntPt, and that call finds no pause
        // key. After a pause, this call applies the 40-minute rule.
        setDefaultEntPt()
    }

    override fun showLoading() {
        // Any dialog already held is cancelled first, so at most one loading dialog stays open.
        mProgressDialog?.cancel()
        mProgressDialog = DialogUtils.showLoadingDialog(this)
    }

    override fun showMessage(resId: Int) {
    }

    /**
     * On a broadcast reporting no connectivity, it unregisters itself and shows a short toast;
     * onResume registers it again. An IllegalStateException from unregistering is ignored.
     */
    internal var mConnectionDetector: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            if (noConnectivity) {
                try {
                    unregisterReceiver(this)
                } catch (e: IllegalStateException) {

                }

                Toast.makeText(
                    context, getString(R.string.toast_internet_unavailable),
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
    }

    open val isNetworkConnected: Boolean
        get() = true

    open fun showMessage(message: String) {

    }

    open fun hideKeyboard() {}

    /** Sets the screen up once its view and dependencies are in place. */
    open fun setUp() {}

    /** Shows [message] in a snackbar at the foot of the screen. */
    open fun showSnackBar(message: String?) {
        // Null or blank messages are skipped. The snackbar is anchored to the content root view.
        if (!message.isNullOrBlank()) Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    open fun openActivityOnTokenExpire() {

    }

    // Clears the stored entry point when the app stayed paused for more than 40 minutes,
    // otherwise restores the saved one.
    protected fun setDefaultEntPt() {
        val current = System.currentTimeMillis()
        if (PreferenceUtil.getInstance(this).hasContainedPreferenceKey(inPause)) {
            val pause = PreferenceUtil.getInstance(this).getPreferenceLong(inPause)
            // A stored time of zero or below skips both branches, but the key is still removed
            // below.
            if (pause > 0) {
                // The limit is 40 * 60 * 1000 = 2,400,000 ms. A resume 2,500,000 ms after the
                // pause clears the entry point and deletes its stored value; a resume after
                // 1,000,000 ms restores the stored value if one exists.
                if (current - pause > 40 * 60 * 1000) {
                    EntryPointHolder.setEntryPoint("")
                    PreferenceUtil.getInstance(this).removePreferences(AppConstants.EVTPTVAL)
                } else {
                    if (PreferenceUtil.getInstance(this).hasContainedPreferenceKey(AppConstants.EVTPTVAL)) {
                        EntryPointHolder.setEntryPoint(PreferenceUtil.getInstance(this).getPreference(AppConstants.EVTPTVAL))
                    }
                }
            }
            // Deleting the key makes each stored pause time apply only once.
            PreferenceUtil.getInstance(this).removePreferences(inPause)
        }
    }

    override fun getScreenID(): SCREEN? = null

    // The keyboard counts as shown when it hides more than 15% of the root view's height.
    fun setKeyboardVisibilityListener(
        rootView: View, keyboardUp: () -> Unit, keyboardDown: () -> Unit
    ) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rectTop = Rect().apply {
                rootView.getWindowVisibleDisplayFrame(this)
            }
            val screenHeight = rootView.rootView.height
            // Example: with a root height of 2000 px and a visible frame bottom of 1400 px, 600
            // exceeds 300, so keyboardUp runs. The check repeats on every global layout pass, so
            // either callback can fire many times.
            if (screenHeight - rectTop.bottom > screenHeight * 0.15) {
                keyboardUp.invoke()
            } else {
                keyboardDown.invoke()
            }
        }
    }

    protected fun setStatusBarColorForLollyPop() {
        setStatusBarColorForLollyPop(resources.getColor(`in`.dortarix.hypersdk.R.color.colorPrimaryDark))
    }

    override fun startActivityForResult(i: Intent?, requestCode: Int) {
        // Before the start, BaseFragment.putEventJourney puts the current journey into the intent;
        // the started screen can read it back through existingEventJourney.
        BaseFragment.putEventJourney(i, getEventJourney())
        super.startActivityForResult(i, requestCode)
    }

    protected open fun setStatusBarColorForLollyPop(colorId: Int) {
        // Below Lollipop nothing changes. System bar drawing is enabled and the translucent status
        // flag is cleared so that the new color takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = colorId
        }
    }

    /** Adds [fragment] to [containerId] with the intent's extras as its arguments, without back stack. */
    fun addFragment(fragment: Fragment, containerId: Int, intent: Intent) {
        // The fragment receives the intent's extras Bundle as its arguments. commit schedules the
        // transaction rather than running it at once.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }

    /**
     * Shows [fragment] as the root of [containerId] (replacing what it held), tagged "label",
     * without back stack; the fragment gets the intent's extras as its arguments.
     */
    fun loadFragment(fragment: Fragment, containerId: Int, intent: Intent) {
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(containerId, fragment, "label").commit()
    }

    /**
     * Replaces the content of [containerId] with [fragment], tagged "label" and put on the back
     * stack; the fragment gets the intent's extras as its arguments.
     */
    fun replaceFragment(fragment: Fragment, containerId: Int, intent: Intent) {
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, "label")
            .addToBackStack(null)
            .commit()
    }

    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(i: Intent?, requestCode: Int, options: Bundle?) {
        // This overload with options adds the same journey to the intent before starting.
        BaseFragment.putEventJourney(i, getEventJourney())
        super.startActivityForResult(i, requestCode, options)
    }
}
