/*
 * Offers the same update, validation and reset calls as EmailDataSource, but exposes the current
 * email as a property.
 */
package email.settings.dialog

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource

interface EmailLogic {
    fun updateEmail(email: String, password: String): LiveData<Resource<Boolean>>
    fun validateEmail(email: String): LiveData<Resource<Boolean>>
    fun resetPassword(): LiveData<Resource<String>>

    val userEmailAddress: String
}
