/*
 * Word helpers that split on single spaces; splitWordsIntoLines needs words between 0 and the word
 * count, since take and takeLast reject negative counts.
 */
package app.ui.extensions

fun String.splitWordsIntoLines(words: Int): String {
   val arr = split(" ")

    val l = arr.size

    val first = arr.take(words).joinToString(" ").trim()
    val second = arr.takeLast(l - words).joinToString(" ").trim()

    return "$first\n$second"
}

fun String.capitalizeWords() = split(" ").map { it.capitalize() }.joinToString(" ")
