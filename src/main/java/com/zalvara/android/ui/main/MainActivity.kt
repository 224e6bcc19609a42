package com.zalvara.android.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityMainBinding.inflate(layoutInflater).root)
    }
}
