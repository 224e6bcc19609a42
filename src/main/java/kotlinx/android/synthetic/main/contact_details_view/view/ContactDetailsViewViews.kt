package kotlinx.android.synthetic.main.contact_details_view.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telishaadi.android.R

/*
 * The views of layout contact_details_view, looked up by id on the view that holds them, under
 * the names the Kotlin Android Extensions gave them.
 */

val View.tv_profile_name: TextView get() = findViewById(R.id.tv_profile_name)

val View.tv_profile_created_by: TextView get() = findViewById(R.id.tv_profile_created_by)

val View.tv_date: TextView get() = findViewById(R.id.tv_date)

val View.iv_profile_pic: ImageView get() = findViewById(R.id.iv_profile_pic)

val View.option_menu: ImageView get() = findViewById(R.id.option_menu)

val View.profile_pic_container: View get() = findViewById(R.id.profile_pic_container)

val View.contact_detail_container: ViewGroup get() = findViewById(R.id.contact_detail_container)

val View.sms_detail_container: ViewGroup get() = findViewById(R.id.sms_detail_container)
