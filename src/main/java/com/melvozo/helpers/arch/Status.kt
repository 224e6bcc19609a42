package com.melvozo.helpers.arch

/**
 * State of a [com.zalvara.android.data.retrofitwrapper.Resource]: UNSUCCESSFUL is an answer from the
 * server that refuses the request (it carries an error model), ERROR a call that did not complete.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    UNSUCCESSFUL
}
