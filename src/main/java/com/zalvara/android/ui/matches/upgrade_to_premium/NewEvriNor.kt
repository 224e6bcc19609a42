/*
 * Shows a bottom-sheet pitch asking the user to upgrade before they can see a profile's contact
 * details. The companion factory packs the profile, payment and call-type values into one
 * parcelable in the arguments bundle. onViewCreated reads that parcelable back, fills the inflated
 * layout and wires the two buttons. The phone and email rows show fixed sample strings, and
 * buildMaskedText draws each '*' in them as an asterisk icon. The view-plan button logs the
 * upgrade for calls, opens payment and dismisses the sheet, while the close button only dismisses
 * it.
 */
package com.zalvara.android.ui.matches.upgrade_to_premium

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.R.id
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.model.EvriNorProfileData
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.custom.morphButton.CircularProgressButton
import com.zalvara.android.ui.inbox.stack.cta_custom_view.CircleImageView2
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.getVectorDrawable
import com.zalvara.android.utils.transformation.CircleCropTransformation
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import app.chat.di.Injector
import javax.inject.Inject
import tracking.MeetTrackerLogger
import upsell.getFooterUpsellDialog
import app.voip.tracking.MeetVOIPTracker

class NewEvriNor : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * The values travel only through the arguments bundle, so they come back if the system
         * recreates the fragment. The key must match the one read in onViewCreated. type defaults
         * to null, and a null type later turns off upgrade-click tracking.
         */
        fun newInstance(
            paymentReferralModel: PaymentReferralModel,
            displayName: String,
            gender: String,
            paymentSource: String,
            profilePic: String?,
            memberLogin: String,
            type: CallType? = null
        ): NewEvriNor {
            val newEvriNor = NewEvriNor()
            val bundle = Bundle()
            bundle.putParcelable(
                "pitch_data_holder",
                EvriNorProfileData(
                    memberLogin,
                    displayName,
                    profilePic,
                    gender,
                    paymentReferralModel,
                    paymentSource,
                    callType = type
                )
            )
            newEvriNor.arguments = bundle
            return newEvriNor
        }
    }

    /**
     * Set in onCreateView and read throughout onViewCreated. Reading it before onCreateView
     * throws, because it is lateinit.
     */
    lateinit var sceneRoot: ViewGroup

    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Zalvara_BottomSheet)
        // Injection runs here, before the view exists, so meetTrackerVOIP is ready by the time
        // onPaymentClicked can read it.
        Injector.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        sceneRoot =
            inflater.inflate(R.layout.layout_new_premium_pitch, container, false) as ViewGroup
        return sceneRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null if the fragment was built without the factory. Every later use is
        // null-safe, so the name and header then stay empty and tracking is skipped.
        val data = arguments?.getParcelable<EvriNorProfileData>("pitch_data_holder")
        val ctx = this.requireContext()
        val footerText = ctx.getFooterUpsellDialog()
        // A null or blank footer hides the view entirely instead of leaving an empty row.
        if (footerText.isNullOrBlank()) {
            sceneRoot.findViewById<TextView>(R.id.tv_footer).visibility = View.GONE
        } else {
            sceneRoot.findViewById<TextView>(R.id.tv_footer).text = footerText
        }
        // The string has 14 characters: six stay visible, and the eight '*' at indices 6 to 13
        // each become the icon.
        val mobileNumber = "+91-78" + "*".repeat(8)
        sceneRoot.findViewById<TextView>(R.id.tv_mobile_no).text = buildMaskedText(mobileNumber)

        // The nine '*' at indices 0 to 8 are drawn as icons, and '@gmail.com' stays as text.
        val emailLocalPart = "*".repeat(9) + "@gmail.com"
        sceneRoot.findViewById<TextView>(R.id.tv_email).text = buildMaskedText(emailLocalPart)
        sceneRoot.findViewById<TextView>(R.id.tv_zalvara_meet).isVisible = true

        sceneRoot.findViewById<TextView>(R.id.tv_name).text = data?.displayName
        sceneRoot.findViewById<CircularProgressButton>(R.id.cpb_view_plan)
            .setOnClickListener {
                onPaymentClicked(data, this, it)
            }

        // This is null when data is null. Otherwise it is the gendered string plus a second line,
        // and the when covers MALE and FEMALE.
        val upSellText = data?.let {
            when (GenderEnum.getEnum(data.gender)) {
                GenderEnum.MALE -> getString(R.string.contact_him_directly) + "\nUpgrade Now"
                GenderEnum.FEMALE -> getString(R.string.contact_her_directly) + "\nUpgrade Now"
            }
        }
        sceneRoot.findViewById<TextView>(R.id.tv_header).text = upSellText

        sceneRoot.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            onCancelClicked(this, it)
        }

        val placeholderIcon: VectorDrawableCompat

        // The match is case-insensitive. A null gender or any value other than male falls to the
        // female placeholder, whatever GenderEnum decided for the header.
        if (data?.gender.equals("male", true)) {
            placeholderIcon =
                requireContext().getVectorDrawable(R.drawable.ic_male_round_placeholder_56dp)
        } else {
            placeholderIcon =
                requireContext().getVectorDrawable(R.drawable.ic_female_round_placeholder_56dp)
        }
        // The same placeholderIcon is passed to both placeholder and error.
        Picasso.with(context)
            .load(data?.profilePic)
            .placeholder(placeholderIcon)
            .transform(CircleCropTransformation(200, 1))
            .error(placeholderIcon)
            .into(sceneRoot.findViewById<CircleImageView2>(R.id.iv_profile_pic))
    }

    private fun onPaymentClicked(
        data: EvriNorProfileData?,
        newEvriNor: NewEvriNor,
        view: View
    ) {
        // Tracking runs only for a pitch that carries a call type. Payment opens either way, with
        // a null third argument, and the sheet is dismissed afterwards.
        data?.callType?.let { MeetTrackerLogger.trackUpgradeClick(newEvriNor.meetTrackerVOIP, it) }
        ZalvaraUtils.showPaymentActivityGCM(
            newEvriNor.requireActivity(),
            data?.paymentSource,
            null,
            data?.paymentReferralModel
        )
        newEvriNor.dismiss()
    }

    private fun onCancelClicked(newEvriNor: NewEvriNor, view: View) {
        newEvriNor.dismiss()
    }

    // Shows every '*' of the text as the asterisk drawable.
    private fun buildMaskedText(text: String): SpannableString {

        val hindiDescrip = SpannableString(text)
        var index = 0
        // index moves in step with i, so each span covers exactly the character at i. A text with
        // no '*' comes back with no spans.
        for (i in text.indices) {
            val word: Char = text[i]
            // A span object can be attached at only one range, so each '*' needs a fresh
            // ImageSpan.
            val imageSpan = ImageSpan(requireContext(), R.drawable.ic_astrick, DynamicDrawableSpan.ALIGN_BASELINE)
            if ("*" == word.toString()) {
                hindiDescrip.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            index++
        }

        return hindiDescrip

    }
}
