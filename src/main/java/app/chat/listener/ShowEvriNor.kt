/*
 * Card state carrying an EvriNorType and a premium intent string.
 */
package app.chat.listener

import com.zalvara.android.ui.relationship.views.EvriNorType

data class ShowEvriNor(val evriNorType: EvriNorType, val premiumIntent: String) : ProfileCardState()
