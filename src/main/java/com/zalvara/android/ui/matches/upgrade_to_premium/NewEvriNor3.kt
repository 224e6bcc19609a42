/*
 * Shows a bottom sheet that pitches premium after the member acted on several profiles: up to four
 * of their photos in a row, a title with how many profiles there were, a plans button and a close
 * button. Everything it shows comes from the arguments bundle that getInstance builds. It must
 * therefore be created through the companion, or requireArguments throws. The cancel, purchase and
 * dismiss callbacks start as no-ops and are held only on this instance.
 */
package com.zalvara.android.ui.matches.upgrade_to_premium

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import com.zalvara.android.model.EvriNorProfileData
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.utils.ZalvaraUtils

/**
 * The premium pitch after the member acted on several profiles at once (accept all): their photos,
 * how many, and the way to the plans (the payment referral of [screenName]).
 */
class NewEvriNor3 : BottomSheetDialogFragment() {

    /**
     * Run only by the close button, before the sheet dismisses. A back press or outside tap skips
     * it and runs only onDismissListener.
     */
    private var cancelListener: () -> Unit = {}

    /** Called when the pitch goes away, whichever way. */
    var onDismissListener: () -> Unit = {}

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    private var purchaseListener: () -> Unit = {}

    /** Called when the member goes on to the plans. */
    fun setPurchaseListener(listener: () -> Unit) {
        purchaseListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_premium_pitch3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val photos = args.getStringArrayList(ARG_PHOTOS).orEmpty()
        // The avatar side is 48dp in pixels. At density 2.0 this is 96 px, and toInt drops any
        // fraction.
        val size = (48 * resources.displayMetrics.density).toInt()
        val avatars = view.findViewById<LinearLayout>(R.id.ll_pitch3_avatars)
        // The placeholder is the opposite gender's. A member gender of "male", in any letter case,
        // gets the female placeholder, and anything else, null included, gets the male one.
        val placeholder = if (args.getString(ARG_GENDER).equals("male", true)) R.drawable.ic_female_round_placeholder_56dp
            else R.drawable.ic_male_round_placeholder_56dp
        // At most MAX_AVATARS photos are drawn. A blank string, which getInstance stores for a
        // null photo, shows the placeholder with no Picasso request, and a failed load also falls
        // back to it.
        photos.take(MAX_AVATARS).forEach { url ->
            val image = ImageView(requireContext())
            avatars.addView(image, LinearLayout.LayoutParams(size, size))
            if (url.isBlank()) image.setImageResource(placeholder)
            else Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(image)
        }
        // The count falls back to the number of photos only when the argument is absent.
        // getInstance always puts it, so the stated total can exceed the four avatars shown.
        view.findViewById<TextView>(R.id.tv_pitch3_title).text =
            getString(R.string.premium_pitch_accepted, args.getInt(ARG_COUNT, photos.size))
        // Opens the payment screen with the stored screen name, user id and referral model, then
        // tells the caller and closes. onDismissListener then runs from onDismiss.
        view.findViewById<View>(R.id.btn_pitch3_view_plans).setOnClickListener {
            ZalvaraUtils.showPaymentActivityReferral(requireContext(), args.getString(ARG_SCREEN), args.getString(ARG_USER),
                args.getParcelable<PaymentReferralModel>(ARG_MODEL))
            purchaseListener()
            dismiss()
        }
        view.findViewById<View>(R.id.iv_pitch3_cancel).setOnClickListener {
            cancelListener()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener()
    }

    companion object {
        private const val ARG_MODEL = "model"
        private const val ARG_GENDER = "gender"
        private const val ARG_SCREEN = "screen"
        private const val ARG_PHOTOS = "photos"
        private const val ARG_USER = "userid"
        private const val ARG_ACTION = "action"
        private const val ARG_COUNT = "relatednum"
        private const val MAX_AVATARS = 4

        /** The pitch after connecting to [totalCount] profiles at once (bulk interest): [getInstance] for a connect. */
        fun newInstance(
            model: PaymentReferralModel,
            UserGender: String,
            screenName: String,
            selectedProfilePhotoUrl: List<String?>,
            userid: String,
            totalCount: Int
        ) = getInstance(model, UserGender, screenName, selectedProfilePhotoUrl, userid, EvriNorProfileData.EvriNorActionType.TYPE_CONNECT, totalCount)

        /** [selectedProfilePhotoUrl]: the profiles' photos (null for none); [relatednum]: how many profiles. */
        fun getInstance(
            model: PaymentReferralModel,
            UserGender: String,
            screenName: String,
            selectedProfilePhotoUrl: List<String?>,
            userid: String,
            actionType: EvriNorProfileData.EvriNorActionType,
            relatednum: Int
        ) = NewEvriNor3().apply {
            // Photos are stored as non-null strings, with null becoming empty, because the bundle
            // holds an ArrayList of String. The action type is stored by its enum name.
            arguments = Bundle().apply {
                putParcelable(ARG_MODEL, model)
                putString(ARG_GENDER, UserGender)
                putString(ARG_SCREEN, screenName)
                putStringArrayList(ARG_PHOTOS, ArrayList(selectedProfilePhotoUrl.map { it.orEmpty() }))
                putString(ARG_USER, userid)
                putString(ARG_ACTION, actionType.name)
                putInt(ARG_COUNT, relatednum)
            }
        }
    }
}
