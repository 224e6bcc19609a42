package working

/** An option the advanced search's summaries list: its text as the summary shows it. */
interface WorkingItem {
    fun displayText(): String
}
