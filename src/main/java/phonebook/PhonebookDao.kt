package phonebook

import androidx.lifecycle.LiveData
import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.Photo
import com.zalvara.android.ui.profile.detail.data.SmsDetails

/**
 * The phone book: the stored phone details of the profiles in the member's phone-book inbox,
 * keyed by the profile's member login.
 */
@Dao
abstract class PhonebookDao {
    /** Stores the phone details of phone-book profiles, replacing a profile's earlier entry. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(entries: List<Profile.PhoneDetails>)

    /** Emits null while the profile has no entry. */
    @Query("SELECT * FROM PhoneDetails WHERE memberlogin = :profileId LIMIT 1")
    abstract fun loadContact(profileId: String): LiveData<ContactDetails2>

    @Query("SELECT * FROM PhoneDetails WHERE memberlogin = :profileId LIMIT 1")
    abstract fun findEntry(profileId: String): Profile.PhoneDetails?

    @Update
    abstract fun update(entry: Profile.PhoneDetails)

    /**
     * Records [message] as the last text message sent to the profile: it goes first in the
     * entry's sent messages, with the current time. Nothing is stored when the profile has no
     * phone-book entry.
     */
    @Transaction
    open fun saveSentMessage(profileId: String, message: String) {
        val entry = findEntry(profileId) ?: return
        val sent = listOf(SmsDetails(message, System.currentTimeMillis())) + entry.smsDetails.orEmpty()
        update(entry.copy(smsDetails = sent))
    }

    /**
     * A phone-book entry as the contact screen reads it: who the profile is ([profileId], its
     * [profileName], [gender], [se] and [membership] tag), who created it and when it was last
     * updated, the relationship status name, the status message explaining why the contact is
     * unavailable ("deleted", "deactivated", "hidden"...), the phone number ([contactValue]) and
     * email, whether an SMS may be sent, the SMS already sent, and any restrictions.
     * [contactMessage], [contactInfo] and [enabled] are what the screen shows, derived from the rest.
     */
    data class ContactDetails2(
        @ColumnInfo(name = "memberlogin") val profileId: String,
        val relationshipStatus: String = "",
        val statusMessage: String? = null,
        val contactValue: String = "",
        val contactRestrictions: String? = null,
        val contactMessage: String? = null,
        val contactInfo: String? = null,
        val visibilitySettings: List<String>? = null,
        val enabled: Boolean = true,
        val profileName: String = "",
        val gender: String = "",
        val se: String = "",
        val membership: String? = null,
        val email: String? = null,
        val canSendSms: Boolean = false,
        val createdBy: String? = null,
        val createdByInfo: String? = null,
        /** When the contact details were last updated, as the server sends it. */
        val dateTime: String? = null,
        val photos: List<Photo> = emptyList(),
        /** The text messages already sent to the profile, newest first. */
        val smsDetails: List<SmsDetails>? = null
    )
}
