// Stand-in for Google Mobile Ads' AdError and LoadAdError (com.google.android.gms.ads): an error code and message.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads")

class LoadAdError(code: Int, message: String) : AdError(code, message)
