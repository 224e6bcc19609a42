/*
 * Keeps a TextureView at a requested width-to-height ratio by shrinking one measured side so the
 * view fits inside the space the parent offers. Until both parts of the ratio are non-zero, it
 * simply takes the offered size.
 */
package co.quarofen.livenesscheck.camera

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var aspectWidth: Int = 0
    private var aspectHeight: Int = 0

    /**
     * Sets the width to height ratio this view keeps when it is measured.
     */
    fun setAspectRatio(width: Int, height: Int) {
        if(width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        aspectWidth = width
        aspectHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if(0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height)
        } else {
            // The view is limited by width when the full height would need more width than is
            // offered. With a ratio of 1440:1920 and 1080x2000 offered, 2000*1440/1920 = 1500,
            // which is more than 1080, so the view becomes 1080x1440. Integer division truncates.
            if (width < height * aspectWidth / aspectHeight) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth)
            } else {
                setMeasuredDimension(height * aspectWidth / aspectHeight, height)
            }
        }
    }

}
