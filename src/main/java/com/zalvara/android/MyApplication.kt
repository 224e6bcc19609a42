package com.zalvara.android

import android.app.Application

class MyApplication : Application()
