/*
 * Shows a second upgrade-pitch sheet with its own theme and layout, and with no name or header
 * text. Data travels as in the first sheet: the factory stores one parcelable profile under a
 * fixed key, and onViewCreated reads it back. onViewCreated then fills the footer, the masked
 * contact rows and the profile picture, forces four extra views visible and wires the buttons.
 * Clicking view plan logs a call upgrade when a call type is set, opens payment and dismisses the
 * sheet; cancel only dismisses it.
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

class NewEvriNor2 : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * callType defaults to null, and a null callType turns off tracking in onPaymentClicked.
         * The bundle key must match the one read in onViewCreated.
         */
        fun newInstance(
            paymentReferralModel: PaymentReferralModel,
            displayName: String,
            gender: String,
            paymentSource: String,
            profilePic: String?,
            memberLogin: String,
            callType: CallType? = null
        ): NewEvriNor2 {
            val newEvriNor = NewEvriNor2()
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
                    callType = callType
                )
            )
            newEvriNor.arguments = bundle
            return newEvriNor
        }
    }

    lateinit var sceneRoot: ViewGroup

    @Inject
    lateinit var meetTrackerVOIP: MeetVOIPTracker
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it applies when the dialog is built. The injection that
        // follows supplies meetTrackerVOIP for onPaymentClicked.
        setStyle(STYLE_NORMAL, R.style.Theme_Zalvara_EvriNor)
        Injector.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the layout root is not a ViewGroup. sceneRoot then serves as the base
        // for every findViewById in onViewCreated.
        sceneRoot =
            inflater.inflate(R.layout.layout_new_premium_pitch2, container, false) as ViewGroup
        return sceneRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the factory was bypassed. The payment click then skips tracking and
        // passes a null source and a null referral model.
        val data = arguments?.getParcelable<EvriNorProfileData>("pitch_data_holder")
        val ctx = requireContext()
        val footerText = ctx.getFooterUpsellDialog()
        // A null or blank footer removes the footer view, so no empty row is left behind.
        if (footerText.isNullOrBlank()) {
            sceneRoot.findViewById<TextView>(R.id.tv_footer).visibility = View.GONE
        } else {
            sceneRoot.findViewById<TextView>(R.id.tv_footer).text = footerText
        }

        // These four views are shown no matter what data holds, so they appear in every case.
        sceneRoot.findViewById<ImageView>(R.id.iv_zalvara_meet).isVisible = true
        sceneRoot.findViewById<TextView>(R.id.tv_zalvara_meet).isVisible = true
        sceneRoot.findViewById<ImageView>(R.id.ivLock5).isVisible = true
        sceneRoot.findViewById<View>(R.id.view5).isVisible = true

        // The string has 14 characters, and only the eight '*' at indices 6 to 13 are drawn as
        // icons.
        val mobileNumber = "+91-78" + "*".repeat(8)
        sceneRoot.findViewById<TextView>(R.id.tv_mobile_no).text = buildMaskedText(mobileNumber)

        // The nine leading '*' become icons, and the '@gmail.com' suffix stays plain text.
        val emailLocalPart = "*".repeat(9) + "@gmail.com"
        sceneRoot.findViewById<TextView>(R.id.tv_email).text = buildMaskedText(emailLocalPart)

        sceneRoot.findViewById<CircularProgressButton>(R.id.cpb_view_plan)
            .setOnClickListener {
                onPaymentClicked(data, this, it)
            }

        sceneRoot.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            onCancelClicked(this, it)
        }

        var placeholderIcon: VectorDrawableCompat

        // The match is case-insensitive. A null gender or any non-male value gets the female
        // placeholder.
        if (data?.gender.equals("male", true)) {
            placeholderIcon =
                requireContext().getVectorDrawable(R.drawable.ic_male_round_placeholder_56dp)
        } else {
            placeholderIcon =
                requireContext().getVectorDrawable(R.drawable.ic_female_round_placeholder_56dp)
        }
        Picasso.with(context)
            .load(data?.profilePic)
            .placeholder(placeholderIcon)
            .transform(CircleCropTransformation(200, 1))
            .error(placeholderIcon)
            .into(sceneRoot.findViewById<CircleImageView2>(R.id.iv_profile_pic))
    }

    private fun onPaymentClicked(
        data: EvriNorProfileData?,
        newEvriNor: NewEvriNor2,
        view: View
    ) {
        // The steps run in this order: track only when a call type exists, then open payment with
        // the current activity, then dismiss the sheet.
        data?.callType?.let { MeetTrackerLogger.trackUpgradeClick(newEvriNor.meetTrackerVOIP, it) }
        ZalvaraUtils.showPaymentActivityGCM(
            newEvriNor.requireActivity(),
            data?.paymentSource,
            null,
            data?.paymentReferralModel
        )
        newEvriNor.dismiss()
    }

    private fun onCancelClicked(newEvriNor: NewEvriNor2, view: View) {
        // Closes the sheet without tracking or opening payment.
        newEvriNor.dismiss()
    }

    // Shows every '*' of the text as the asterisk drawable.
    private fun buildMaskedText(text: String): SpannableString {

        val hindiDescrip = SpannableString(text)
        var index = 0
        // index moves with i, so each span covers exactly the one '*' at that position. Other
        // characters get no span.
        for (i in text.indices) {
            val word: Char = text[i]
            // Each '*' needs its own ImageSpan, because reusing one instance would move it.
            val imageSpan = ImageSpan(requireContext(), R.drawable.ic_astrick, DynamicDrawableSpan.ALIGN_BASELINE)
            if ("*" == word.toString()) {
                hindiDescrip.setSpan(imageSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            index++
        }
        return hindiDescrip
    }
}
