package monetization

/** The home tab's name for the app's ads and VIP service. */
typealias AdManager = ads.AdsManager
