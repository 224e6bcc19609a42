/*
 * Declares email update, validation and password reset calls, each returning LiveData of a
 * Resource, plus a synchronous email getter.
 */
package email.settings.dialog

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource

interface EmailDataSource {
    fun updateEmail(email: String, password: String): LiveData<Resource<Boolean>>
    fun validateEmail(email: String): LiveData<Resource<Boolean>>
    fun resetPassword(): LiveData<Resource<String>>
    fun getUserEmailAddress(): String
}
