package keys

/** The user's id that the server keeps users by: this run's user id (analytics.LogKeys). */
object LogKeys {
    val keyProvider = KeyProvider()

    class KeyProvider {
        fun key(): String = analytics.LogKeys.instance.getUserId()
    }
}
