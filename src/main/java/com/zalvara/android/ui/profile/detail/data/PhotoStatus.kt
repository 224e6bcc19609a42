package com.zalvara.android.ui.profile.detail.data

/**
 * What a profile's photo setting lets the member see, by the server's names: shown, behind a
 * password, visible on contact or acceptance, or no photo yet (request one, request sent, coming
 * soon).
 */
enum class PhotoStatus {
    show_photo,
    password,
    when_i_contact,
    only_when_i_contact,
    photo_request,
    photo_request_sent,
    coming_soon
}
