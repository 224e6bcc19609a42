package kotlinx.android.synthetic.main.layout_emi_payments.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.telishaadi.android.R

/*
 * The views of layout layout_emi_payments, looked up by id on the view that holds them, under the
 * names the Kotlin Android Extensions gave them.
 */

val View.rb_hdfc: RadioButton get() = findViewById(R.id.rb_hdfc)

val View.ll_hdbc: LinearLayout get() = findViewById(R.id.ll_hdbc)

val View.rb_icici: RadioButton get() = findViewById(R.id.rb_icici)

val View.ll_icici: LinearLayout get() = findViewById(R.id.ll_icici)

val View.rb_sbi: RadioButton get() = findViewById(R.id.rb_sbi)

val View.ll_sbi: LinearLayout get() = findViewById(R.id.ll_sbi)

val View.btn_select_plan: Button get() = findViewById(R.id.btn_select_plan)

val View.tv_select_bank_error: TextView get() = findViewById(R.id.tv_select_bank_error)

val View.spinner_credit_card_banks: Spinner get() = findViewById(R.id.spinner_credit_card_banks)
