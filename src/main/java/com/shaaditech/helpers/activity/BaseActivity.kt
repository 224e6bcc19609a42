package com.shaaditech.helpers.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Base of the activities whose view is a data-binding layout: shows [layoutResId] and keeps its [binding]. */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {

    abstract val layoutResId: Int

    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutResId)
    }
}
