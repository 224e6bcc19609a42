package registration

/** What the member does on registration page 1.2. */
sealed class RegistrationPage1_2Action {
    object Loaded : RegistrationPage1_2Action()
    /** The first name as typed; [validate] checks it at once. */
    data class FirstField(val value: String, val validate: Boolean) : RegistrationPage1_2Action()
    data class SecondField(val value: String, val validate: Boolean) : RegistrationPage1_2Action()
    object Submit : RegistrationPage1_2Action()
}

/** One-off outcomes of page 1.2. */
sealed class RegistrationPage1_2Event {
    data class ShowError(val message: String?) : RegistrationPage1_2Event()
    /** The member is registered: the host signs them in and goes on. */
    data class Navigate(val memberlogin: String, val accessToken: String, val successRedirect: String) : RegistrationPage1_2Event()
}

/** What page 1.2 shows besides its fields. */
data class RegistrationPage1_2State(val uiModel: RegistrationPage1_2UiModel)

/** The email the account is made with. */
data class RegistrationPage1_2UiModel(val email: String)
