package app.chat.listener

/**
 * Card state asking the view to show the tracking mask or tip banner; [data] holds its
 * parameters (such as "source").
 */
data class ShowMaskEvent2(
    @get:JvmName("maskParams")
    val data: Map<String, String>
) : ProfileCardState() {

    /** Same value as [data]. */
    val maskData: Map<String, String> get() = data

    /** Same value as [data]. */
    fun getParams(): Map<String, String> = data
}
