package navigation

import androidx.appcompat.widget.Toolbar
import registration.RegistrationPage1_2Event

/** The registration's host, as its pages call it. */
interface RegistrationNavigator {
    fun setToolbar(toolbar: Toolbar)
    fun showToolbar()
    fun onBackClicked()
    fun navigate(event: RegistrationPage1_2Event)
}
