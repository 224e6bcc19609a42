/*
 * Shows the accepted-profiles list in a bottom sheet and routes each row's message and
 * view-contact taps. populateRecyclerView attaches the adapter. sendMessage and viewContacts pass
 * the profile and an action to CTAStateMachine, then branch on the type of state it returns: open
 * the chat screen, show a premium pitch, ask to confirm a contact view, or show the consultant
 * call dialog. The write-message experiment bucket is field-injected in init, so it is ready
 * before either action runs. The WhatsApp experiment bucket and evriNorType decide which premium
 * dialog appears, and closePanel runs after a new pitch dialog is added.
 */
package com.zalvara.android.ui.inbox.stack

import javax.inject.Named
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.PremiumIntent
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.custom.premium_feature.PremiumFeatureDialog
import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine
import com.zalvara.android.ui.inbox.stack.accepts.PremiumPropositionState
import com.zalvara.android.ui.inbox.stack.accepts.RedirectToChatState
import com.zalvara.android.ui.inbox.stack.accepts.ViewContactDetailsAction
import com.zalvara.android.ui.inbox.stack.accepts.ViewContactPremiumState
import com.zalvara.android.ui.inbox.stack.accepts.ViewContactVIPState
import com.zalvara.android.ui.inbox.stack.accepts.WriteMessageAction
import com.zalvara.android.ui.inbox.stack.custom.PagedListDelegationAdapter
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor2
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import com.zalvara.android.ui.view_contact.ViewContactDialogFragment
import com.zalvara.android.utils.DialogUtils
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.constants.AppConstants
import com.telishaadi.android.R
import items.ListItem
import consultant.CallConsultantDialog
import javax.inject.Inject

class AcceptsBottomSheetViewManager(
    private val ctaStateMachine: CTAStateMachine,
    private val acceptedProfileRecyclerView: RecyclerView,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val acceptedProfilesAdapter: PagedListDelegationAdapter<ListItem>,
    val evriNorType: EvriNorType,
    val closePanel: () -> Unit
) {
    /**
     * lateinit, so reading it before injection completes throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @field:Named("writeMessage") lateinit var experimentBucketForWriteMessage: ExperimentBucket

    init {
        // Runs after the constructor properties are assigned, so every public method sees the
        // injected bucket.
        Injector.getInjector().inject(this)
    }

    companion object
    {
        // Only a Profile paired with another Profile can be the same item, matched by memberlogin.
        // Any other ListItem pair is reported as different, so non-profile rows are treated as
        // removed and reinserted on every diff.
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return when {
                    oldItem is Profile && newItem is Profile -> oldItem.account.memberlogin == newItem.account.memberlogin
                    else -> false
                }
            }

            // Contents count as equal only when the two profiles are equal, so changes to other
            // fields of the same member rebind the row.
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
                return when {
                    oldItem is Profile && newItem is Profile -> oldItem == newItem
                    else -> false
                }
            }
        }
    }


    fun populateRecyclerView(context: Context) {
        acceptedProfileRecyclerView.apply {
            isNestedScrollingEnabled = true
            adapter = acceptedProfilesAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Item decorations accumulate, so each call to populateRecyclerView adds one more
            // divider on top of any already present.
            addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                        // The !! throws a NullPointerException if the divider drawable cannot be
                        // loaded.
                        setDrawable(ContextCompat.getDrawable(context, R.drawable.recyclerview_divider)!!)
                    }
            )
        }
    }

    /**
     * Copies MiniProfileData fields into extras under fixed keys read by PrivateChatActivity. The
     * source is sent as the enum ordinal, so reordering PARENT_SOURCE changes the number sent.
     */
    private fun openPrivateChatScreen(context: AppCompatActivity, data: MiniProfileData) {
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtra("source", AppConstants.PARENT_SOURCE.QUICK_RESPONSE.ordinal)
        intent.putExtra("payment_referral",
            PaymentUtils.getPaymentReferralModel(EventJourney(), "chatnow")
        )
        intent.putExtra("memberlogin", data.memberlogin)
        intent.putExtra("ImagePathForChat", data.image_path)
        intent.putExtra("LastOnlineStatus", data.lastonlinestatus)
        intent.putExtra("ImageStatusForChat", data.photograph_status)
        intent.putExtra("ChatStatus", data.chat_status)
        intent.putExtra("display_name", data.display_name)
        // The result is delivered to the host activity's onActivityResult under request code 2000,
        // not to this class.
        context.startActivityForResult(intent, 2000)
    }

    private fun showCallConsultant(context: AppCompatActivity, data: MiniProfileData) {
        CallConsultantDialog(context, data).show()
    }

    /**
     * In bucket B, evriNorType picks one of the two new pitch dialogs; any other evriNorType shows
     * nothing and leaves the panel open. Every other bucket shows PremiumFeatureDialog, filled
     * from the state's fields instead of the Profile argument.
     */
    private fun showPremiumProp(profile: Profile, context: AppCompatActivity,
                                paymentSource: String, state: PremiumPropositionState) {
        if (whatsappCtaExperiment == ExperimentBucket.B) {
            if (evriNorType == EvriNorType.PREMIUM_PITCH_NEW_1) {
                // Passes the first photo's small image, or an empty string when the profile has
                // no photos.
                val dialog =
                    NewEvriNor.newInstance(
                        PaymentUtils.getPaymentReferralModel(EventJourney(), paymentSource),
                        profile.basic.displayName, profile.basic.gender, paymentSource, profile.photoDetails.photos.firstOrNull()?.smallImage ?: "",
                        profile.account.memberlogin
                    )
                // The dialog is added through a transaction with its own tag instead of show();
                // commit() runs it asynchronously, so it appears after this method returns.
                context.supportFragmentManager.beginTransaction()
                    .add(dialog, "premium_pitch_dialog_2")
                    .commit()
                if (whatsappCtaExperiment == ExperimentBucket.B)
                    closePanel()
            }
            else if (evriNorType == EvriNorType.PREMIUM_PITCH_NEW_2)
            {
                val dialog =
                    NewEvriNor2.newInstance(
                        PaymentUtils.getPaymentReferralModel(EventJourney(), paymentSource),
                        profile.basic.displayName, profile.basic.gender, paymentSource, profile.photoDetails.photos.firstOrNull()?.smallImage ?: "",
                        profile.account.memberlogin
                    )
                context.supportFragmentManager.beginTransaction()
                    .add(dialog, "premium_pitch_dialog_3")
                    .commit()
                if (whatsappCtaExperiment == ExperimentBucket.B)
                    closePanel()
            }
        } else {
            // The intent string is the view-contact CTA whichever of sendMessage or viewContacts
            // led here.
            PremiumFeatureDialog(context, PremiumIntent.app_premiumcta_viewcontact.toString())
                .apply {
                    setProfile(
                        state.profileId, state.gender,
                        state.profileId, state.smallImage, state.imageStatus
                    )
                }
                .showCallDialog()
        }
    }

    /**
     * The MetaKey carries only the profile id and a fresh EventJourney; its other fields are null.
     */
    private fun showViewContactDialog(context: AppCompatActivity, state: ViewContactPremiumState) {
        ViewContactDialogFragment.newInstance(
            state.profileId,
            MetaKey(EventJourney(), null, null, null, state.profileId),
            state.isExclusiveUser,
            state.isCurrentPremiumUser
        ).show(context.supportFragmentManager, "View Contact")
    }

    /**
     * Asks for confirmation with the profile's display name formatted into the message. Only "Yes"
     * goes on to the view-contact dialog; the "No" listener has an empty body.
     */
    private fun viewContactWizard(context: AppCompatActivity, profile: Profile, state: ViewContactPremiumState) {
        DialogUtils.createBinaryDialog(
            context, "", context.getString(
                R.string.named_view_contact_detail_confirmation,
                profile.basic.displayName
            ),
            "Yes",
            "No",
            DialogInterface.OnClickListener { dialog, which ->
                showViewContactDialog(context, state)
            },
            DialogInterface.OnClickListener { dialog, which -> }
        ).show()
    }

    /**
     * RedirectToChatState opens the chat and PremiumPropositionState shows a pitch that uses the
     * state's own paymentSource. Any other returned state does nothing.
     */
    fun sendMessage(activity: AppCompatActivity, profile: Profile, isCurrentPremiumUser: Boolean) {
        val state = ctaStateMachine.ctaActionForProfile(
            profile = profile,
            action = WriteMessageAction(
                profileId = profile.account.memberlogin,
                canCommunicate = profile.relationshipActions.canCommunicate,
                isCurrentPremiumUser = isCurrentPremiumUser,
                writeMessageExperiment = experimentBucketForWriteMessage,
                whatsappExperiment = whatsappCtaExperiment
                    )
        )
        if (state is RedirectToChatState) {
            openPrivateChatScreen(activity, profile.toMiniData())
        } else if (state is PremiumPropositionState) {
            showPremiumProp(profile, activity, state.paymentSource, state)
        }
    }

    /**
     * The action carries no experiment buckets, unlike WriteMessageAction. A premium pitch here
     * always uses the fixed source "app_premiumcta_call", not the state's paymentSource. Any state
     * type not checked below is ignored.
     */
    fun viewContacts(activity: AppCompatActivity, profile: Profile, isCurrentPremiumUser: Boolean) {
        val state = ctaStateMachine.ctaActionForProfile(
            profile = profile,
            action = ViewContactDetailsAction(
                profileId = profile.account.memberlogin,
                canCommunicate = profile.relationshipActions.canCommunicate,
                isCurrentPremiumUser = isCurrentPremiumUser
            )
        )
        if (state is ViewContactPremiumState) {
            viewContactWizard(activity, profile, state)
        } else if (state is ViewContactVIPState) {
            showCallConsultant(activity, profile.toMiniData())
        } else if (state is PremiumPropositionState) {
            showPremiumProp(profile, activity, "app_premiumcta_call", state)
        }
    }

    /**
     * Builds a new model with a fresh EventJourney on each call and passes no payment source,
     * unlike the two-argument calls above.
     */
    fun getPaymentReferralModel(): PaymentReferralModel {
        return PaymentUtils.getPaymentReferralModel(EventJourney())
    }
}
