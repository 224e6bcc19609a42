/*
 * Checks email and password input locally before handing email updates, email validation and
 * password resets to the injected EmailDataSource. Local failures are returned as fresh
 * MutableLiveData holding an unsuccessful Resource, so callers observe them the same way as
 * repository results.
 */
package com.zalvara.android.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvara.android.data.retrofitwrapper.Resource

import email.settings.dialog.EmailDataSource
import email.settings.dialog.EmailLogic
import email.settings.dialog.EmailValidator
import javax.inject.Inject

class ProfileModel @Inject constructor(private val repo: EmailDataSource,
                   private val emailValidator: EmailValidator): EmailLogic {

    override val userEmailAddress: String
        get() = repo.getUserEmailAddress()

    override fun resetPassword(): LiveData<Resource<String>> {
        return repo.resetPassword()
    }

    override fun updateEmail(email: String, password: String): LiveData<Resource<Boolean>> {
        // Email is checked before password, so when both are blank only the email message is
        // reported. postValue sets the value asynchronously on the main thread, and observers that
        // attach later still receive it.
        return if (email.isBlank()) {
            MutableLiveData<Resource<Boolean>>().apply { postValue(Resource.unsuccessful(Resource.Error(message = "Please enter an email address"))) }
        } else if (password.isBlank()) {
            MutableLiveData<Resource<Boolean>>().apply { postValue(Resource.unsuccessful(Resource.Error(message = "Please enter your password"))) }
        } else {
            repo.updateEmail(email, password)
        }
    }

    override fun validateEmail(email: String): LiveData<Resource<Boolean>> {
        return if (email.isBlank()) {
            MutableLiveData<Resource<Boolean>>().apply { postValue(Resource.unsuccessful(Resource.Error(message = "Please enter an email address"))) }
        } else {
            // The format check runs only for non-blank input, and the repository is called only
            // when that check passes.
            if (emailValidator.isValid(email)) {
                repo.validateEmail(email)
            } else {
                MutableLiveData<Resource<Boolean>>().apply {
                    postValue(Resource.unsuccessful(Resource.Error(message = "Incorrect email address format. Please type a valid email address. Example username@example.com")))
                }
            }
        }
    }

}
