package ads

/**
 * The app's ads and VIP service, one for the app (AppComponent id 12). Its members come into the
 * build with the screens that call them.
 */
class AdsManager
