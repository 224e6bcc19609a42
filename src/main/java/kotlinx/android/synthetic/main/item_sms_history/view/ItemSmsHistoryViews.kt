package kotlinx.android.synthetic.main.item_sms_history.view

import android.view.View
import android.widget.TextView
import com.telishaadi.android.R

/*
 * The views of layout item_sms_history, looked up by id on the row view, under the names the
 * Kotlin Android Extensions gave them.
 */

val View.tv_date: TextView get() = findViewById(R.id.tv_date)

val View.tv_sms_content: TextView get() = findViewById(R.id.tv_sms_content)
