// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): a plain ad request, built empty.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
