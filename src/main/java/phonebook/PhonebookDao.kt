package phonebook

import androidx.lifecycle.LiveData
import androidx.room.ColumnInfo
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalvara.android.ui.profile.detail.data.PhoneDetails

/**
 * The phone book: the stored phone details of the profiles in the member's phone-book inbox,
 * keyed by the profile's member login.
 */
@Dao
interface PhonebookDao {

    /** Replaces the stored entries of the same profiles. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entries: List<PhoneDetails>)

    /** Emits null while the profile has no entry. */
    @Query("SELECT * FROM PhoneDetails WHERE memberlogin = :profileId LIMIT 1")
    fun loadContact(profileId: String): LiveData<ContactDetails2>

    /** Records [message] as the last text message sent to the profile. */
    @Query("UPDATE PhoneDetails SET lastSmsSent = :message WHERE memberlogin = :profileId")
    fun saveSentMessage(profileId: String, message: String)

    /**
     * A phone-book entry as the contact screen reads it: the relationship status name, the status
     * message explaining why the contact is unavailable, the contact value and any restrictions.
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
        val enabled: Boolean = true
    )
}
