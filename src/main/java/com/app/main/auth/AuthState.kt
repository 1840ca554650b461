package com.app.main.auth

/** The splash screen reads the auth state under this name. */
typealias AuthState = app.core.data.AuthManager.AuthState
