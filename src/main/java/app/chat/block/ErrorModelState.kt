package app.chat.block

import com.zalvara.android.data.retrofitwrapper.Resource

/** Loading the contact details failed with this server error. */
data class ErrorModelState(val error: Resource.Error) : ProfileDetailState()
