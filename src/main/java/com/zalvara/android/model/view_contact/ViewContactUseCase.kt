package com.zalvara.android.model.view_contact

import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.chat.dialog.EventJourney
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.ViewContactSOA.Status.MessageShortCodes
import com.zalvara.android.data.network.models.ViewContactSOA.ViewContactResponseData
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import viewcontact.ViewContactError
import viewcontact.ViewContactFailure
import viewcontact.ViewContactLoading
import viewcontact.ViewContactRepo
import viewcontact.ViewContactState
import viewcontact.ViewContactSuccess

/**
 * Fetches a profile's contact details and turns them into what the view-contact dialog shows:
 * [ContactInformation] (how to reach the profile) and [GeneralInformation]. The WhatsApp action
 * is offered to members in bucket B of [whatsappExperiment].
 */
class ViewContactUseCase @Inject constructor(
    private val repo: ViewContactRepo,
    @Named("whatsappCta") private val whatsappExperiment: ExperimentBucket,
    private val preferenceHelper: IPreferenceHelper
) {

    /**
     * How the profile may be contacted. [visibilityType] says whether the numbers may be shown;
     * [whatsappMessage] is whether the WhatsApp action is offered and its prefilled text.
     */
    data class ContactInformation(
        val visibilityType: VisibilityType,
        val mobileNumber: String,
        val telephone: String,
        val textMessage: String,
        val whatsappMessage: Pair<Boolean, String>,
        val contactDeduction: Boolean,
        val gender: GenderEnum,
        val membershipName: String
    ) {
        enum class VisibilityType {
            VISIBLE,
            VISIBLE_ON_ACCEPT,
            PROFILE_CONTACTS_NOT_VERIFIED,
            HIDDEN
        }
    }

    /** Everything shown around the numbers; an empty string means "not given". */
    data class GeneralInformation(
        val se: String,
        val email: String,
        val contactPerson: String,
        val convenientTime: String,
        val availableContactStat: String,
        val profileDisplayName: String,
        val profileCreatedBy: String
    )

    /**
     * The contact details of [profileId] as dialog states. A refusal with a known short code
     * gives [ViewContactFailure], which asks for the filtered-out communication sheet when
     * [showFiltered] is set; other failures give [ViewContactError].
     */
    fun viewContact(profileId: String, eventJourney: EventJourney, showFiltered: Boolean): LiveData<ViewContactState> =
        Transformations.map(repo.getContactDetails(profileId, eventJourney)) { toState(it, showFiltered) }

    private fun toState(resource: Resource<ViewContactResponseData>, showFiltered: Boolean): ViewContactState =
        when (resource.status) {
            Status.LOADING -> ViewContactLoading
            Status.SUCCESS -> resource.data?.let {
                ViewContactSuccess(toContactInformation(it), toGeneralInformation(it))
            } ?: ViewContactError
            Status.UNSUCCESSFUL -> shortCodeOf(resource)?.let { ViewContactFailure(it, showFiltered) } ?: ViewContactError
            Status.ERROR -> ViewContactError
        }

    private fun shortCodeOf(resource: Resource<ViewContactResponseData>): MessageShortCodes? {
        val code = resource.errorModel?.message_shortcode ?: return null
        return MessageShortCodes.values().firstOrNull { it.name.equals(code, ignoreCase = true) }
    }

    private fun toContactInformation(data: ViewContactResponseData) = ContactInformation(
        visibilityType = visibilityOf(data.visibility),
        mobileNumber = data.mobile.orEmpty(),
        telephone = data.telephone.orEmpty(),
        textMessage = data.textMessage.orEmpty(),
        whatsappMessage = Pair(whatsappExperiment == ExperimentBucket.B, data.whatsappMessage.orEmpty()),
        contactDeduction = data.contactDeduction,
        gender = if (data.gender.equals("male", ignoreCase = true)) GenderEnum.MALE else GenderEnum.FEMALE,
        membershipName = repo.getMembershipLabel(data.membership.orEmpty())
    )

    private fun toGeneralInformation(data: ViewContactResponseData) = GeneralInformation(
        se = data.se.orEmpty(),
        email = data.email.orEmpty(),
        contactPerson = data.contactPerson.orEmpty(),
        convenientTime = data.convenientTime.orEmpty(),
        availableContactStat = data.contactsViewed.orEmpty(),
        profileDisplayName = data.displayName.orEmpty(),
        profileCreatedBy = data.postedBy.orEmpty()
    )

    /** An unknown or missing visibility shows nothing. */
    private fun visibilityOf(visibility: String?): ContactInformation.VisibilityType =
        ContactInformation.VisibilityType.values().firstOrNull { it.name.equals(visibility, ignoreCase = true) }
            ?: ContactInformation.VisibilityType.HIDDEN
}
