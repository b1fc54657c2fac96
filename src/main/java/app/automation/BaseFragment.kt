package app.automation

/** The home tab's name for the base of the two Hilt fragments. */
typealias BaseFragment = SessionController
