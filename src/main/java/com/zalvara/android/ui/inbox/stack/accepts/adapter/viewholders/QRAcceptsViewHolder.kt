/*
 * Binds one accepted-profile row in a RecyclerView. The state machine turns the profile's
 * relationship actions and account into a CTA state and a membership type. The CTA state picks one
 * of four quick-response layouts, and the membership type picks a crown drawable beside the name.
 * Text fields, the avatar (loaded with Glide or a gender placeholder) and click handlers are then
 * filled from the profile. A tap on the row opens profile details, while each layout's
 * view-contact and send-message icons call the matching callbacks through a widened touch area.
 * Views are looked up by id on every bind, and nothing from the profile is stored in the holder.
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
import com.zalvara.android.utils.extensions.pixels

/**
 * The three callbacks receive the profile captured by the bind that set the listener, so the
 * holder needs no profile field of its own.
 */
class QRAcceptsViewHolder(
        itemView: View,
        private val ctaStateMachine: CTAStateMachine,
        private val whatsappCtaExperiment: ExperimentBucket,
        private val gotoProfileDetails: (Profile) -> Unit,
        private val viewContacts: (Profile) -> Unit,
        private val writeMessage: (Profile) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    fun bind(profile: Profile) {

        // CTA Setup
        val listOfCTAMessage1 = listOf<TextView>(
                itemView.findViewById(R.id.tv_cta_premium_text1),
                itemView.findViewById(R.id.tv_cta_free_text1),
                itemView.findViewById(R.id.tv_cta_vip_text1),
                itemView.findViewById(R.id.tv_cta_select_text1))

        // Uses the same tier order as the first list (premium, free, VIP, select), so entries at
        // the same index belong to the same layout.
        val listOfCTAMessage2 = listOf<TextView>(
                itemView.findViewById(R.id.tv_cta_premium_text2),
                itemView.findViewById(R.id.tv_cta_free_text2),
                itemView.findViewById(R.id.tv_cta_vip_text2),
                itemView.findViewById(R.id.tv_cta_select_text2))

        setAppropriateCtaTextForExperiment(whatsappCtaExperiment, listOfCTAMessage2, listOfCTAMessage1)

        val ctaType: CtaAndCrownState = ctaStateMachine.getCtaType(profile.relationshipActions, profile.account)

        // FREE_ACCESS reuses the premium layout. Any other state falls to else and leaves layout
        // visibility as the previous bind of this holder left it.
        when (ctaType.ctaState) {
            CTAType.PREMIUM -> showPremiumCTA()
            CTAType.SELECT -> showSelectCTA()
            CTAType.VIP -> showVIPCTA()
            CTAType.FREE_ACCESS -> showPremiumCTA()
            CTAType.FREE_USER -> showFreeCTA()
            else -> {}
        }

        // Crown Setup
        when (ctaType.profileType) {
            // FREE_ACCESS and PREMIUM_PLUS share the premium crown, and FREE_USER clears the end
            // drawable. Unmatched types keep whatever drawable the name view already had.
            IStackInbox.ProfileMembershipType.PREMIUM -> showPremiumCrown()
            IStackInbox.ProfileMembershipType.SELECT -> showSelectCrown()
            IStackInbox.ProfileMembershipType.VIP -> showVIPCrown()
            IStackInbox.ProfileMembershipType.FREE_ACCESS -> showPremiumCrown()
            IStackInbox.ProfileMembershipType.FREE_USER -> showNoCrown()
            IStackInbox.ProfileMembershipType.PREMIUM_PLUS -> showPremiumCrown()
            else -> {}
        }

        itemView.findViewById<TextView>(R.id.tv_profile_name).text = profile.basic.displayName
        // For example, age 27 and height 5' 6" give "27 yrs, 5' 6"".
        itemView.findViewById<TextView>(R.id.tv_profile_age_height).text = "${profile.basic.age} yrs, ${profile.briefInfo.height}"
        // Spaces are removed from the location only, so "New Delhi" becomes "NewDelhi", while the
        // mother tongue is kept as it is.
        itemView.findViewById<TextView>(R.id.tv_profile_language_region).text = "${profile.briefInfo.motherTongue}, ${profile.briefInfo.location.replace(" ", "")}"
        // An empty list shows the placeholder avatar.
        setUserAvatar(profile.basic.gender, profile.photoDetails.photos.firstOrNull()?.smallImage)

        // Each bind replaces the earlier listener, so the click always refers to the profile of
        // the latest bind.
        itemView.setOnClickListener { gotoProfileDetails.invoke(profile) }

        // Each call posts its work to the icon's parent, so the bounds are read after layout. A
        // parent holds only one touchDelegate, so if two icons share a parent, the one posted
        // later replaces the earlier.
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_view_contact).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_send_message).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_view_contact).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_send_message).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_view_contact).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_send_message).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_view_contact).expandViewHitArea()
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_send_message).expandViewHitArea()

        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_view_contact).setOnClickListener { viewContacts.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_premium_send_message).setOnClickListener { writeMessage.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_view_contact).setOnClickListener { viewContacts.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_free_send_message).setOnClickListener { writeMessage.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_view_contact).setOnClickListener { viewContacts.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_select_send_message).setOnClickListener { writeMessage.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_view_contact).setOnClickListener { viewContacts.invoke(profile) }
        itemView.findViewById<CircleImageView2>(R.id.iv_cta_vip_send_message).setOnClickListener { writeMessage.invoke(profile) }
    }

    // Registers a TouchDelegate on the parent to change the view's touch area
    private fun View.expandViewHitArea() {
        // The cast throws ClassCastException if the parent is not a View.
        val parent = this.parent as View
        // Posting defers the work until the parent's message queue runs, by which time the child's
        // hit rect reflects its laid-out position.
        parent.post {
            val rect = Rect()
            val rect2 = Rect()
            parent.getHitRect(rect)
            this.getHitRect(rect2)
            // Grows the child's rect, which is in the parent's coordinates, by 100 pixels on each
            // side. A 48x48 icon at (10,10) gets the rect (-90,-90)-(158,158).
            rect2.left -= 100
            rect2.top -= 100
            rect2.right += 100
            rect2.bottom += 100
            // Touches on the parent that fall inside rect2 are forwarded to this view.
            parent.touchDelegate = TouchDelegate(rect2, this)
        }
    }

    /**
     * Reports whether the last laid-out line is ellipsized. It returns false before the first
     * layout, while layout is null.
     */
    private fun isTruncated(textView: TextView): Boolean {
        val layout = textView.layout
        return if (layout != null) {
            val lines = layout.lineCount
            // The lines > 0 check keeps getEllipsisCount from being called with index -1 on an
            // empty layout.
            lines > 0 && layout.getEllipsisCount(lines - 1) > 0
        } else false
    }

    /**
     * The gender match ignores case, so "female" or "FEMALE" picks the female placeholder. Null or
     * any other value gets the male one.
     */
    private fun loadPlaceHolderImage(gender: String?) =
            if (gender.equals("Female", true))
                ContextCompat.getDrawable(itemView.context, com.telishaadi.android.R.drawable.ic_female_round_placeholder_56dp)
            else
                ContextCompat.getDrawable(itemView.context, com.telishaadi.android.R.drawable.ic_male_round_placeholder_56dp)


    /**
     * Replaces all four compound drawables, so any start, top or bottom drawable on the view is
     * cleared too.
     */
    private fun setDrawableEnd(view: TextView, drawable: Drawable?) {
        // The drawable is placed at the end of the text
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        // Uses the value pixels returns for 2 when the text fits and for 4 when its last line is
        // ellipsized.
        view.compoundDrawablePadding =
                if (!(isTruncated(view))) {
                    pixels(2, view.context)
                } else {
                    pixels(4, view.context)
                }
    }

    /**
     * Sets the avatar to VISIBLE before showing the placeholder, in case it was hidden.
     */
    private fun setPlaceHolderImage(gender: String?) {
        val ivUserAvatar = itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic)
        ivUserAvatar.visibility = View.VISIBLE
        ivUserAvatar.setImageDrawable(loadPlaceHolderImage(gender))
    }

    /**
     * A null or empty URL goes straight to the placeholder. Otherwise Glide loads and center-crops
     * the image and falls back to the same gender placeholder on error.
     */
    private fun setUserAvatar(gender: String?, imageUrl: String?) {
        val ivUserAvatar = itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic)
        if (imageUrl.isNullOrEmpty()) {
            setPlaceHolderImage(gender)
        } else {
            GlideApp.with(itemView.context)
                    .load(imageUrl)
                    .centerCrop()
                    .error(loadPlaceHolderImage(gender))
                    .into(itemView.findViewById<CircleImageView>(R.id.iv_accepted_profile_pic))
        }
    }


    /**
     * CTA type setup starts
     */

    private fun showPremiumCTA() {
        // Each show*CTA method makes one quick-response layout VISIBLE and the other three GONE,
        // so exactly one layout shows after any matched CTA state.
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
    }

    private fun showFreeCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
    }

    private fun showSelectCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
    }

    private fun showVIPCTA() {
        itemView.findViewById<View>(R.id.layout_member_quick_response_vip).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.layout_member_quick_response_premium).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_free_access).visibility = View.GONE
        itemView.findViewById<View>(R.id.layout_member_quick_response_select).visibility = View.GONE
    }

    /**
     * CTA type setup ends
     */

    /**
     * Crown Setup
     */
    private fun showSelectCrown() {
        // Each crown helper goes through setDrawableEnd on the name view, so the padding also
        // depends on whether the name is truncated.
        setDrawableEnd(itemView.findViewById<TextView>(R.id.tv_profile_name),
                        ContextCompat.getDrawable(itemView.context, com.telishaadi.android.R.drawable.ic_select_crown))

    }

    private fun showVIPCrown() {
        setDrawableEnd(itemView.findViewById<TextView>(R.id.tv_profile_name),
                        ContextCompat.getDrawable(itemView.context, com.telishaadi.android.R.drawable.ic_vip_crown))

    }

    private fun showPremiumCrown() {
        setDrawableEnd(itemView.findViewById<TextView>(R.id.tv_profile_name),
                        ContextCompat.getDrawable(itemView.context, com.telishaadi.android.R.drawable.ic_premium_crown))
    }

    private fun showNoCrown() {
        // Passing null removes any crown left on the name view from a previous bind.
        setDrawableEnd(itemView.findViewById<TextView>(R.id.tv_profile_name), null)
    }
}
