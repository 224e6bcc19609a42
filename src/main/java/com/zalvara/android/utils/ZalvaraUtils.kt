package com.zalvara.android.utils

import com.zalvara.android.MyApplication
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.session.SessionManager
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.constants.PaymentConstant

/**
 * The app's common helpers.
 */
object ZalvaraUtils {

    /** What a connect is called in the app's messages ("Interest Sent"). */
    fun getInterestInvitation(): String = "Interest"

    /** Whether the device has a connected network (as [Utility.checkInternetAvailable]). */
    @JvmStatic
    fun checkInternetAvailable(context: Context?): Boolean = Utility.checkInternetAvailable(context)

    /**
     * The member's own profile is hidden: offers to unhide it, which opens the hide/delete screen
     * in its hidden state (as the relationship bar's Unhide does); [panel] is the screen asking.
     */
    fun unHideProfileDialog(activity: Activity, panel: AppConstants.PANEL_ITEMS) {
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setMessage(com.telishaadi.android.R.string.chat_unhide_message)
            .setPositiveButton(com.telishaadi.android.R.string.chat_unhide) { _, _ ->
                activity.startActivity(
                    Intent(activity, com.zalvara.android.ui.hide_delete_my_profile.HideDeleteProfileActivity::class.java)
                        .putExtra("HIDDEN", true)
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
    /** True while the app is in its first screen after a launch. */
    @JvmField
    var isThisLaunch: Boolean = false

    /**
     * Height (px) of the list cards, whose photo fills them under the details: five quarters of
     * the screen's width, at most two thirds of its height, so that a card fits on the screen.
     */
    @JvmStatic
    val cardImageHeight: Int get() = cardHeight(Resources.getSystem().displayMetrics)

    private fun cardHeight(metrics: android.util.DisplayMetrics) = minOf(metrics.widthPixels * 5 / 4, metrics.heightPixels * 2 / 3)

    private var lastClickAt = 0L

    @JvmStatic
    fun showLog(tag: String?, message: String?) {
        Log.d(tag ?: "Zalvara", message ?: "")
    }

    /** The screen density in dots per inch. */
    @JvmStatic
    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    @JvmStatic
    fun convertDip2Pixels(context: Context, dip: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), context.resources.displayMetrics).toInt()

    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun getPixels(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** Opens the membership plans, telling them where the upgrade started. */
    @JvmStatic
    fun showPaymentActivityReferral(context: Context?, source: String?, profileId: String?, referral: PaymentReferralModel?) {
        context ?: return
        val intent = Intent(context, PaymentPlansActivity::class.java)
            .putExtra(PaymentPlansActivity.EXTRA_SOURCE, source)
            .putExtra("profileId", profileId)
            .putExtra("trackParams", referral)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** [showPaymentActivityReferral] without a referral (a call row's upgrade). */
    @JvmStatic
    fun showPaymentActivity(context: Context?, source: String?, profileId: String?) =
        showPaymentActivityReferral(context, source, profileId, null)

    /** [showPaymentActivityReferral] from a pitch screen. */
    @JvmStatic
    fun showPaymentActivityGCM(activity: Activity?, source: String?, profileId: String?, referral: PaymentReferralModel?) =
        showPaymentActivityReferral(activity, source, profileId, referral)

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String): Boolean = try {
        context?.packageManager?.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** A height in inches as feet and inches, e.g. 64 as 5' 4". */
    @JvmStatic
    fun inchesToFeetConvert(inches: Int): String = "${inches / 12}' ${inches % 12}\""

    /** A height in inches as feet and inches without spaces, e.g. 64 as 5'4". */
    @JvmStatic
    fun inchesToFeetConvertWithoutSpaces(inches: Int): String = "${inches / 12}'${inches % 12}\""

    @JvmStatic
    fun isInteger(value: String?): Boolean = value?.toIntOrNull() != null

    /** True for a second tap within a second of the last one. */
    @JvmStatic
    fun isDoubleClicked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val double = now - lastClickAt < 1000
        lastClickAt = now
        return double
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Reports a screen view to analytics (the log, here). */
    @JvmStatic
    fun gaTracker(activity: Activity?, screenName: String) {
        showLog("ScreenView", screenName)
    }

    /** A received message with the sender's name filled in for {name}. */
    @JvmStatic
    fun updateMsg(message: String, profile: Profile): String = message.replace("{name}", profile.basic.displayName)

    /** Shows the profile's membership tag, hidden for free members. */
    @JvmStatic
    fun setMemberShipTag(profile: MiniProfileData, tagView: TextView?) {
        tagView ?: return
        val tag = profile.membershipTag
        tagView.text = tag
        tagView.visibility = if (tag.isNullOrBlank() || tag.equals("free", true)) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setLightStatusBarStyle(activity: Activity?) {
        activity?.window?.decorView?.let { it.systemUiVisibility = it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
    }

    @JvmStatic
    fun isPhoneVerLolipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /** The height of the system's status bar in pixels, 0 when the system names none. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Shows the server's error message. */
    @JvmStatic
    fun handleErrorResponse(error: SOARecommendationModel.Error, context: Context?, onDone: (() -> Unit)?) {
        context ?: return
        Toast.makeText(context, error.message ?: error.header ?: "", Toast.LENGTH_LONG).show()
        onDone?.invoke()
    }

    /** Ends the session and goes back to the home. */
    @JvmStatic
    fun logout(context: Context?) {
        val activity = context ?: return
        PreferenceUtil.getInstance(activity).removePreferences("logger_memberlogin")
        PreferenceUtil.getInstance(activity).removePreferences("abc")
        SessionManager.logout()
        activity.startActivity(Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        (activity as? Activity)?.finish()
    }

    /** The profile photo's height on the profile page: a square of the screen width. */
    @JvmStatic
    fun getProfileImgHeight(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** The height of a list card, as [cardImageHeight], for [activity]'s screen. */
    @JvmStatic
    fun getCardViewImgHeight(activity: Activity?): Int =
        activity?.let { cardHeight(it.resources.displayMetrics) } ?: cardImageHeight

    /** Stores a tab's count (e.g. panel 9, the daily recommendations). */
    @JvmStatic
    fun countUpdateAndFireEvent(panel: Int, type: AppConstants.COUNT_TYPE, count: Int, fireEvent: Boolean) {
        AppConstants.counts[panel] = if (type == AppConstants.COUNT_TYPE.SPECIFICVALUE) count else (AppConstants.counts[panel] ?: 0) + count
    }

    /** The parameters every tracked call carries: platform, device and app version. */
    @JvmStatic
    fun addDefaultParameter(context: Context, params: HashMap<String, String>?): HashMap<String, String> =
        (params ?: HashMap()).apply {
            put("os", AppConstants.OS)
            put("device_id", AppConstants.DEVICE_ID ?: "")
            put("app_version", runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "")
        }

    /** [addDefaultParameter] on a copy of [params], for a context that may be gone (then the app's). */
    @JvmStatic
    fun addDefaultParameter(context: Context?, params: Map<String, String>?): HashMap<String, String> =
        addDefaultParameter(context ?: MyApplication.getAppContext(), params?.let { HashMap(it) })

    /** [text] in Base64 (no line breaks). */
    @JvmStatic
    fun getBase64Encode(text: String): String =
        android.util.Base64.encodeToString(text.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)

    /** The parameters of a query string ("a=1&b=2"), undecoded. */
    @JvmStatic
    fun queryToMap(query: String): Map<String, String> =
        query.split("&").filter { it.isNotEmpty() }.associate { (it.split("=", limit = 2) + "").let { p -> p[0] to p[1] } }

    /** Appends [text] as a line to the app's note file [fileName] (its external files), a trace of the payment screens' steps. */
    @JvmStatic
    fun generateNoteOnSD(context: Context?, fileName: String, text: String) {
        val dir = context?.getExternalFilesDir(null) ?: return
        runCatching { java.io.File(dir, fileName).appendText(text + "\n") }
    }

    /** [millis] as a date in [pattern] (java.text.SimpleDateFormat). */
    @JvmStatic
    fun getDateFromMilliseconds(millis: Long, pattern: String): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).format(java.util.Date(millis))

    /** The screen density's name ("mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi") the plans' pictures are asked in. */
    @JvmStatic
    fun getDensityName(context: Context?): String {
        val dpi = context?.resources?.displayMetrics?.densityDpi ?: return ""
        return when {
            dpi <= android.util.DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            dpi <= android.util.DisplayMetrics.DENSITY_HIGH -> "hdpi"
            dpi <= android.util.DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            dpi <= android.util.DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            else -> "xxxhdpi"
        }
    }

    /** An amount with thousands separators ("4500" as "4,500"); other text as it is. */
    @JvmStatic
    fun getFormattedAmount(amount: String?): String =
        amount?.toLongOrNull()?.let { java.text.NumberFormat.getIntegerInstance(java.util.Locale.ENGLISH).format(it) } ?: amount.orEmpty()

    /** Gives [activity]'s status bar the app's default colour (the premium tab's screens). */
    @JvmStatic
    fun setDefaultStatusBarStyle(activity: Activity) {
        activity.window.statusBarColor = androidx.core.content.ContextCompat.getColor(activity, com.telishaadi.android.R.color.colorPrimaryDark)
    }

    // payments: the card form's checks and the prices' currency
    /** The symbol a price in [currency] is shown with (an ISO code, or the server's own text). */
    @JvmStatic
    fun getFormattedCurrency(currency: String?): String = when (currency?.trim()?.uppercase()) {
        null, "" -> ""
        "INR", "RS", "RS." -> "\u20B9"
        "USD" -> "$"
        "GBP" -> "\u00A3"
        "EUR" -> "\u20AC"
        else -> "${currency.trim()} "
    }

    /** The card's network, told from its first digits; maestro only for a debit card ("dc"). */
    @JvmStatic
    fun getCardType(number: String, mode: String, isProcessing: Boolean): PaymentConstant.CARD_TYPE {
        val digits = number.filter { it.isDigit() }
        val two = digits.take(2).toIntOrNull() ?: return PaymentConstant.CARD_TYPE.none
        return when {
            two == 34 || two == 37 -> PaymentConstant.CARD_TYPE.amex
            digits.startsWith("4") -> PaymentConstant.CARD_TYPE.visa
            two in 51..55 -> PaymentConstant.CARD_TYPE.master
            mode == "dc" && (two == 50 || two in 56..69) -> PaymentConstant.CARD_TYPE.maestro
            else -> PaymentConstant.CARD_TYPE.none
        }
    }

    /** Whether the card number passes the Luhn check. */
    @JvmStatic
    fun validateLuhn(number: String): Boolean {
        val digits = number.filter { !it.isWhitespace() }
        if (digits.isEmpty() || !digits.all { it.isDigit() }) return false
        val sum = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    /** Whether a card holder's name is letters, with spaces, dots or apostrophes between them. */
    @JvmStatic
    fun isValidUsername(name: String): Boolean = Regex("^[A-Za-z][A-Za-z .']*$").matches(name.trim())

    /** A chat message's time as the chat lists show it: the time of day today, else the date. */
    @JvmStatic
    fun getTimeINChatFormate(timestamp: Long): String {
        val time = java.util.Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = java.util.Calendar.getInstance()
        val today = time.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR) &&
            time.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)
        return java.text.SimpleDateFormat(if (today) "h:mm a" else "dd MMM", java.util.Locale.ENGLISH).format(time.time)
    }

    /** An amount with its currency's symbol, e.g. "\u20B91,500". */
    @JvmStatic
    fun getFormattedCurrency(amount: String, currency: String?): String =
        getFormattedCurrency(currency) +
            (amount.toDoubleOrNull()?.let { java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(it) } ?: amount)
}
