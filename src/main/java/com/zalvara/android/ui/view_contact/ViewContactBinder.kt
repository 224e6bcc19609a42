package com.zalvara.android.ui.view_contact

import android.view.View
import androidx.core.content.ContextCompat
import com.telishaadi.android.R
import com.telishaadi.android.databinding.DialogViewContactBinding
import com.zalvara.android.model.view_contact.ViewContactUseCase.ContactInformation
import com.zalvara.android.model.view_contact.ViewContactUseCase.GeneralInformation

/**
 * Fills the contact details part of the view-contact sheet of [ViewContactDialogFragment2]: the
 * numbers with the call, WhatsApp, SMS and email actions when the contact may be used, otherwise
 * the reason it may not, plus email, contact person, convenient time and contacts-viewed rows.
 */
object ViewContactBinder {

    /**
     * Binds [contactInformation] and [generalInformation] into [binding]'s contact details. The
     * numbers are usable only when visible and the member's communication is not filtered out
     * ([showFiltered]); a profile whose contacts are not verified offers a verification request
     * instead. [viewContactType] names where the sheet was opened from; the details are the same
     * for every origin.
     */
    @JvmStatic
    fun bindContactDetails(
        fragment: ViewContactDialogFragment2,
        contactInformation: ContactInformation,
        generalInformation: GeneralInformation,
        binding: DialogViewContactBinding,
        viewContactType: ViewContactType,
        showFiltered: Boolean
    ) {
        val details = binding.contactDetails
        val context = fragment.requireContext()
        details.root.visibility = View.VISIBLE

        details.setTelephone(contactInformation.telephone)
        details.setEmail(generalInformation.email)
        details.setContactPerson(generalInformation.contactPerson)
        details.setConvenientTime(generalInformation.convenientTime)
        details.setAvailableContactStat(generalInformation.availableContactStat)
        details.layoutViewContactGroupTelephone.visibility = fragment.getVisibilityForText(contactInformation.telephone)
        details.layoutViewContactGroupEmail.visibility = fragment.getVisibilityForText(generalInformation.email)
        details.layoutViewContactGroupContactPerson.visibility = fragment.getVisibilityForText(generalInformation.contactPerson)
        details.layoutViewContactGroupConvenientTime.visibility = fragment.getVisibilityForText(generalInformation.convenientTime)
        // The sheet shows the contacts viewed above the details (contact_count).
        details.layoutViewContactGroupContactsAvailable.visibility = View.GONE
        details.btnCallTelephone.setOnClickListener { fragment.dialPhone(contactInformation.telephone) }
        // The sheet has its own close button above the details.
        details.btnClose.visibility = View.GONE

        val canContact = contactInformation.visibilityType == ContactInformation.VisibilityType.VISIBLE && !showFiltered
        details.groupContactAll.visibility = if (canContact) View.VISIBLE else View.GONE
        details.groupMessageOnly.visibility = if (canContact) View.GONE else View.VISIBLE
        details.btnCall.isEnabled = canContact

        if (canContact) {
            val mobile = contactInformation.mobileNumber
            details.tvMobileNumber.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            details.tvMobileNumber.text = mobile
            details.btnCall.setOnClickListener { fragment.dialPhone(mobile) }
            // Disabled rather than hidden: the WhatsApp intent is pinned to that app's package.
            details.btnWhatsapp.isEnabled = contactInformation.whatsappMessage.first && fragment.isWhatsAppInstalled()
            details.btnWhatsapp.setOnClickListener { fragment.openWhatsApp(mobile, contactInformation.whatsappMessage.second) }
            details.btnSms.setOnClickListener { fragment.sendSms(mobile, contactInformation.textMessage) }
            val email = generalInformation.email
            details.btnEmail.visibility = fragment.getVisibilityForText(email)
            details.btnEmail.text = email
            details.btnEmail.setOnClickListener { fragment.sendEmail(email) }
        } else {
            details.tvMobileNumber.setTextColor(ContextCompat.getColor(context, R.color.errorColor))
            val notVerified = contactInformation.visibilityType == ContactInformation.VisibilityType.PROFILE_CONTACTS_NOT_VERIFIED
            details.tvMobileNumber.text = when {
                contactInformation.visibilityType == ContactInformation.VisibilityType.VISIBLE_ON_ACCEPT ->
                    context.getString(R.string.visible_on_acceptance)
                notVerified -> "Contact details not verified yet"
                else -> context.getString(R.string.dialog_phone_number_hidden)
            }
            // The only action left is asking the profile to verify its contact details.
            details.btnTextMessage.text = "Request verification"
            details.btnTextMessage.isEnabled = notVerified
            details.btnTextMessage.setOnClickListener {
                fragment.requestViewContact()
                fragment.dismiss()
            }
        }
    }
}
