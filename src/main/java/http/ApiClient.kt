package http

/** The user calls' name for the app's Retrofit client. */
typealias ApiClient = retrofit2.Retrofit
