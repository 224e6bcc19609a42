package textformat

/** The words of this text with single spaces between them, and none around. */
fun String.trimWords(): String = trim().split(Regex("\\s+")).joinToString(" ")
