/*
 * Holds the current image number and the total image count, both already formatted as strings for
 * display.
 */
package app.relationship.ui

data class ImageCounter(val currentImageCount: String, val totalImageCount: String)
