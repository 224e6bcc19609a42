/*
 * Chat-permission result telling the caller to offer an upgrade, keeping the code.
 */
package app.chat.allow

data class ShowUpgradeNow(override val code: String) : ChatAllowCode(code)
