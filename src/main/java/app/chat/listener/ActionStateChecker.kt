/*
 * Declares a single check reporting whether a given ACTIONS value is allowed.
 */
package app.chat.listener

import com.zalvara.android.model.relationship.ACTIONS

interface ActionStateChecker {

    fun isActionAllowed(action: ACTIONS): Boolean
}
