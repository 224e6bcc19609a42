/* Stand-in for the liveness SDK's overlay view, drawn over the camera preview (here it draws nothing). */
package co.quarofen.livenesscheck.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

class GraphicOverlay(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
