/*
 * Hosts a profile detail pager and builds it from the launching intent. setUp reads the profile
 * type, ids, position and flags, adds a ProfileDetailPagerFragment2 to R.id.container, passes any
 * "action" extra to the injected pendingAction store and sends a screen-view tracking event.
 * onNewIntent replaces the intent and runs setUp again. A back press is first offered to the
 * app-rating launcher. If that launcher does not take it, the activity either returns the pager's
 * current position or falls back to normal back handling. Activity results go to the pager
 * fragment, and window focus changes go to ZalvaraMeetViewModel.
 */
package com.zalvara.android.ui.profile.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.chat.meet.ui.ZalvaraMeetRibbonView
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.profile.PendingAction
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.pager.ProfileDetailPagerFragment2
import com.zalvara.android.utils.ScreenUtils
import com.telishaadi.android.R
import app.chat.di.Injector as AppInjector
import io.ZalvaraMeetViewModel
import javax.inject.Inject
import apprating.AppRatingLauncher
import app.chat.block.StateSaver

class ProfileDetailActivity3 : BaseActivity(), StateSaver {

    lateinit var profilePagerFragment: ProfileDetailPagerFragment2
    lateinit var currentProfileType: ProfileTypeConstants

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Read from the intent in setUp; decides whether closeWithResult returns the pager position or
     * does a plain back.
     */
    private var isFromZalveTia: Boolean = false

    @Inject
    lateinit var pendingAction: PendingAction

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    private val callRibbonView by lazy { findViewById<ZalvaraMeetRibbonView>(R.id.call_ribbon_view) }
    private val viewModel: ZalvaraMeetViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(ZalvaraMeetViewModel::class.java)
    }

    //debug
    private val tag = ProfileDetailActivity3::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before setUp, which uses pendingAction, and before any use of
        // viewModelFactory.
        AppInjector.getComponent().inject(this)
        // Above Lollipop, the enter transition is postponed, and it is not allowed to overlap the
        // calling screen's exit.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            supportPostponeEnterTransition()
            window?.apply {
                allowEnterTransitionOverlap = false
            }
        }
        setContentView(R.layout.activity_profile_detail)
        setUp()
    }

    private fun sendPendingAction(profileId: String, action: String) {
        pendingAction.setPendingAction(profileId, action)
    }

    private fun closeWithResult() {
        if (isFromZalveTia) {
            // The position goes back under CURRENT_POSITION, the same key ProfileDetailFragment2
            // reads when it handles request code 2022.
            intent.putExtra("CURRENT_POSITION", profilePagerFragment.currentPosition)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Padding changes only when the top inset is positive. Top padding is that inset plus 0.5 dp, and the other
        // sides are 4 dp. The insets are returned unchanged so they keep propagating.
        if (windowInsets.systemWindowInsetTop > 0) {
            // For example, with a 24 px top inset and 0.5 dp converting to 1 px, the top padding
            // is 25 px.
            val topMargin = windowInsets.systemWindowInsetTop + ScreenUtils.dpToPx(0.5f).toInt()
            val horizontalPadding = ScreenUtils.dpToPx(4f).toInt()
            callRibbonView.setPadding(horizontalPadding, topMargin, horizontalPadding, horizontalPadding)
        }
        return windowInsets
    }

    override fun setUp() {
        ViewCompat.setOnApplyWindowInsetsListener(callRibbonView) { v, windowInsets -> applyWindowInsets(v, windowInsets) }
        // A missing extra falls back to def; a string that names no constant makes valueOf throw
        // IllegalArgumentException.
        val stringExtra = intent.getStringExtra("profile_type") ?: ProfileTypeConstants.def.toString()
        currentProfileType = ProfileTypeConstants.valueOf(stringExtra)
        // The position is -1 when the extra is absent.
        val position = intent.getIntExtra("selected_position", -1)
        val scrollToPrefs = intent.getBooleanExtra("scroll_to_prefs", false)
        val pids = intent.getStringArrayListExtra("profiles")
        // Without a profile_id extra, the first id in the profiles list is used, and an empty
        // string when that list is absent or empty.
        val profileId = intent.getStringExtra("profile_id") ?: (pids?.getOrNull(0) ?: "")
        val isStaticPaging = intent.getBooleanExtra("static", false)
        isFromZalveTia = intent.getBooleanExtra("isFromZalveTia", false)
        profilePagerFragment = ProfileDetailPagerFragment2.newInstance(currentProfileType.toString(), profileId, position, pids, isStaticPaging, getEventJourney(), scrollToPrefs, isFromZalveTia)
        supportFragmentManager.beginTransaction().add(R.id.container, profilePagerFragment).commit()
        val action = intent.getStringExtra("action")
        // Only an intent with an "action" extra records a pending action, keyed by the resolved
        // profile id.
        action?.let { sendPendingAction(profileId, it) }
        trackScreenView()
    }

    /**
     * ENTRY_SOURCE is sent as -1 when the intent lacks it.
     */
    private fun trackScreenView() {
        trackerManager.dispatch(
                mapOf(
                        "profile_type" to currentProfileType,
                        "ENTRY_SOURCE" to intent.getIntExtra("ENTRY_SOURCE", -1),
                        "event_type" to TrackableEvent.listing_view
                )
        )
    }

    /**
     * The result holds the launching intent's extras minus payment_referral, and keys in the given
     * bundle override extras with the same name. The result is set as RESULT_OK, but the activity
     * is not finished here.
     */
    override fun saveToBundle(bundle: Bundle) {
        val originalIntent = intent.extras ?: Bundle()
        originalIntent.remove("payment_referral")
        originalIntent.putAll(bundle)
        val intent = Intent().apply { putExtras(originalIntent) }
        setResult(Activity.RESULT_OK, intent)
    }

    override fun getProfileType(): ProfileTypeConstants {
        return currentProfileType
    }

    override fun getScreenID(): SCREEN {
        return SCREEN.PROFILE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        profilePagerFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // When launchIfEligible returns true, the rating flow takes over this back press and the
        // activity stays open.
        if (!appRatingLauncher.launchIfEligible(supportFragmentManager, getEventJourney())) closeWithResult()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored before setUp so that setUp reads the new extras rather than the
        // old ones.
        setIntent(intent)
        setUp()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // With postValue, the value is delivered on the main thread; if several changes are posted
        // before then, only the last one is delivered.
        viewModel.windowFocusChanged.postValue(hasFocus)
    }
}
