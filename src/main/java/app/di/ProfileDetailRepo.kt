package app.di

import profilerepo.ProfileContactUseCase

/**
 * The profile repository (lists, details and paging of profiles) under its former name; the class
 * is [ProfileContactUseCase].
 */
typealias ProfileDetailRepo = ProfileContactUseCase
