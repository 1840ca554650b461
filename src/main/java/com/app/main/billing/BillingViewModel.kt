package com.app.main.billing

/** The name DebugBillingActivity uses for the billing view model. */
typealias BillingViewModel = app.billing.BillingViewModel
