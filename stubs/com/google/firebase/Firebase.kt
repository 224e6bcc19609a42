/*
 * Stand-in for Firebase (not served here): the `Firebase` entry point that the KTX accessors hang
 * on. Called members only.
 */
package com.google.firebase

object Firebase
