/*
 * Binds one accepted-profile row in a RecyclerView. bind sets the CTA captions from the experiment
 * bucket, then asks the CTAStateMachine for a CtaAndCrownState. From that state it shows one of
 * four quick-response layouts and a crown beside the name. It then fills the name, age/height and
 * language/region text, loads the avatar, and wires click listeners to the three callbacks from
 * the constructor. All state lives in the item views, so each bind must overwrite whatever a
 * previous profile left on a recycled holder.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvara.android.R
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.inbox.stack.accepts.CTAType
import com.zalvara.android.ui.inbox.stack.accepts.CtaAndCrownState
import com.zalvara.android.ui.inbox.stack.cta_custom_view.CircleImageView2
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.CircleImageView
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.pixels
import com.telishaadi.android.R as TeliZalvaraR

/**
 * The holder does no navigation itself: each lambda is handed the profile bound last, and the
 * caller decides what opening details, contacts or messaging means.
 */
class AcceptViewHolder(
    itemView: View,
    private val ctaStateMachine: CTAStateMachine,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val gotoProfileDetails: (Profile) -> Unit,
    private val viewContacts: (Profile) -> Unit,
    private val writeMessage: (Profile) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    // Installs a TouchDelegate on the parent so the view reacts to touches in a larger area
    private fun expandViewHitArea(childView: View) {
        // The cast throws if the child is detached (null parent) or its parent is not a View, so
        // this must run on views already inside the row's hierarchy.
        val parentView = childView.parent as View
        // Posting defers the measurement until after layout; run immediately on a fresh view, both
        // hit rects would still be empty.
        parentView.post {
            val parentRect = Rect()
            val childRect = Rect()
            parentView.getHitRect(parentRect)
            childView.getHitRect(childRect)
            // The rect is in the parent's coordinates. Example: a child hit rect (40, 20, 88, 68)
            // in a parent 360 px wide becomes (0, -80, 360, 168), which spans the full width and
            // reaches 100 px above and below.
            childRect.left = 0
            childRect.top = childRect.top - 100
            childRect.right = parentRect.width()
            childRect.bottom = childRect.bottom + 100
            // A parent holds a single TouchDelegate, so a later call for another child of the same
            // parent replaces this one.
            parentView.touchDelegate = TouchDelegate(childRect, childView)
        }
    }

    /**
     * Reports ellipsis only on the last line. A view that has not been laid out yet has a null
     * layout and counts as not truncated.
     */
    private fun isTruncated(view: TextView): Boolean {
        val layout = view.layout
        if (layout != null) {
            val lines = layout.lineCount
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                return true
            }
        }
        return false
    }

    private fun loadPlaceHolderImage(gender: String?): Drawable? {
        // The match ignores case, so "female" and "FEMALE" also match. A null gender or any other
        // value gets the male placeholder.
        return if (gender.equals("Female", true)) {
            ContextCompat.getDrawable(itemView.context, TeliZalvaraR.drawable.ic_female_round_placeholder_56dp)
        } else {
            ContextCompat.getDrawable(itemView.context, TeliZalvaraR.drawable.ic_male_round_placeholder_56dp)
        }
    }

    private fun setDrawableEnd(view: TextView, drawable: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // The truncation check uses whatever layout the TextView currently has. In bind the crown
        // is set before the new name text, so this can reflect the previous text.
        val padding = if (isTruncated(view)) {
            4.pixels(view.context)
        } else {
            2.pixels(view.context)
        }
        view.compoundDrawablePadding = padding
    }

    private fun setPlaceHolderImage(gender: String?) {
        with(itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic)) {
            this.visibility = View.VISIBLE
            this.setImageDrawable(loadPlaceHolderImage(gender))
        }
    }

    private fun setUserAvatar(gender: String?, photoPath: String?) {
        val imageView = itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic)
        // The placeholder goes in first, so a recycled row never keeps showing the previous
        // profile's photo while Glide loads.
        setPlaceHolderImage(
            gender
        )
        if (photoPath.isNullOrEmpty()) {
            setPlaceHolderImage(gender)
        } else {
            // Glide crops the photo to fill the circle, and a failed load falls back to the same
            // gender placeholder.
            GlideApp.with(itemView.context)
                .load(photoPath)
                .centerCrop()
                .error(loadPlaceHolderImage(gender))
                .into(itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic))
        }
    }

    private fun showFreeCTA() {
        // Each show*CTA method makes its own layout visible and sets the other three to GONE, so
        // exactly one quick-response layout is shown after any call.
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
    }

    private fun showNoCrown() {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_profile_name)
        // Passing null removes any crown that a previous binding left on this recycled name view.
        setDrawableEnd(nameTv, null)
    }

    private fun showPremiumCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
    }

    private fun showPremiumCrown() {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_profile_name)
        setDrawableEnd(nameTv, ContextCompat.getDrawable(itemView.context, TeliZalvaraR.drawable.ic_premium_crown))
    }

    private fun showSelectCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
    }

    private fun showSelectCrown() {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_profile_name)
        setDrawableEnd(nameTv, ContextCompat.getDrawable(itemView.context, TeliZalvaraR.drawable.ic_select_crown))
    }

    private fun showVIPCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
    }

    private fun showVIPCrown() {
        val nameTv = itemView.findViewById<TextView>(R.id.tv_profile_name)
        setDrawableEnd(nameTv, ContextCompat.getDrawable(itemView.context, TeliZalvaraR.drawable.ic_vip_crown))
    }

    fun bind(profile: Profile) {
        val contactCtaFreeText = listOf<TextView>(
            itemView.findViewById(R.id.tv_cta_premium_text1),
            itemView.findViewById(R.id.tv_cta_free_text1),
            itemView.findViewById(R.id.tv_cta_vip_text1),
            itemView.findViewById(R.id.tv_cta_select_text1)
        )
        val writeMsgCtaFreeText = listOf<TextView>(itemView.findViewById(R.id.tv_cta_premium_text2), itemView.findViewById(R.id.tv_cta_free_text2), itemView.findViewById(R.id.tv_cta_vip_text2), itemView.findViewById(R.id.tv_cta_select_text2))
        // The first list holds the write-message captions and the second the view-contact
        // captions, matching the helper's parameter order; the order of views inside each list
        // does not matter.
        setAppropriateCtaTextForExperiment(whatsappCtaExperiment, writeMsgCtaFreeText, contactCtaFreeText)
        val ctaAndCrownState: CtaAndCrownState = ctaStateMachine.getCtaType(profile.relationshipActions, profile.account)
        // FREE_ACCESS has no layout of its own and reuses the premium quick-response layout.
        when (ctaAndCrownState.ctaState) {
            CTAType.PREMIUM -> showPremiumCTA()
            CTAType.SELECT -> showSelectCTA()
            CTAType.VIP -> showVIPCTA()
            CTAType.FREE_ACCESS -> showPremiumCTA()
            CTAType.FREE_USER -> showFreeCTA()
        }
        // The crown follows profileType, which is chosen separately from ctaState; FREE_ACCESS and
        // PREMIUM_PLUS both show the premium crown.
        when (ctaAndCrownState.profileType) {
            IStackInbox.ProfileMembershipType.PREMIUM -> showPremiumCrown()
            IStackInbox.ProfileMembershipType.SELECT -> showSelectCrown()
            IStackInbox.ProfileMembershipType.VIP -> showVIPCrown()
            IStackInbox.ProfileMembershipType.FREE_USER -> showNoCrown()
            IStackInbox.ProfileMembershipType.FREE_ACCESS -> showPremiumCrown()
            IStackInbox.ProfileMembershipType.PREMIUM_PLUS -> showPremiumCrown()
        }
        // Example: age 28 gives "28 yrs, " followed by whatever inchesToFeetConvert returns for
        // the height converted to an Int.
        val ageHeightText =
            profile.basic.age.toString() + " yrs, " + ZalvaraUtils.inchesToFeetConvert(profile.briefInfo.height.toInt())
        // Spaces are stripped only from the location. Example: mother tongue "Hindi" and location
        // "New Delhi" give "Hindi, NewDelhi".
        val locationText =
            profile.briefInfo.motherTongue + ", " + profile.briefInfo.location.replace(" ", "")

        // trim removes only leading and trailing whitespace; inner spaces stay.
        itemView.findViewById<TextView>(R.id.tv_profile_name).text = profile.basic.displayName.trim()
        itemView.findViewById<TextView>(R.id.tv_profile_age_height).text = ageHeightText
        itemView.findViewById<TextView>(R.id.tv_profile_language_region).text = locationText

        // An empty list shows the placeholder avatar.
        setUserAvatar(profile.basic.gender, profile.photoDetails.photos.firstOrNull()?.smallImage)

        // Listeners are reassigned on every bind so that they capture the current profile rather
        // than the one from an earlier binding of this holder.
        itemView.setOnClickListener {
            gotoProfileDetails.invoke(profile)
        }

        // The hit area is widened for all eight CTA icons, including those in the hidden layouts.
        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_view_contact))
        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_send_message))

        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_view_contact))
        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_send_message))

        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_view_contact))
        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_send_message))

        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_view_contact))
        expandViewHitArea(itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_send_message))

        // In each of the four layouts, the view-contact icon calls viewContacts and the
        // send-message icon calls writeMessage, both with the bound profile.
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_view_contact).setOnClickListener {
            viewContacts.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_send_message).setOnClickListener {
            writeMessage.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_view_contact).setOnClickListener {
            viewContacts.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_send_message).setOnClickListener {
            writeMessage.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_view_contact).setOnClickListener {
            viewContacts.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_send_message).setOnClickListener {
            writeMessage.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_view_contact).setOnClickListener {
            viewContacts.invoke(profile)
        }

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_send_message).setOnClickListener {
            writeMessage.invoke(profile)
        }
    }

}
