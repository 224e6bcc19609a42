package com.zalvara.android.ui.registration

import androidx.appcompat.app.AppCompatActivity

/** The registration's host: it shows the registration page named by the "REG_PAGE" extra. */
class RegistrationActivity : AppCompatActivity()
