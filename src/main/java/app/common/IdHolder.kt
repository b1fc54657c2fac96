package app.common

/**
 * A stored row with its primary key; 0 means not inserted yet.
 */
interface IdHolder {
    /**
     * Code that takes 0 as not inserted relies on no stored row having key 0.
     */
    val id: Long
}
