package app.topics

/**
 * Holds a list of [Topic2]s. Two instances are equal when they contain the same topics,
 * regardless of order.
 */
class Topics(val topics: List<Topic2>) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Topics) return false

        // The size check catches lists that differ only by repeated topics, which the set
        // comparison alone would treat as equal.
        return (topics.size == o.topics.size) &&
            HashSet(topics) == HashSet(o.topics)
    }

    override fun hashCode(): Int = HashSet(topics).hashCode()

    override fun toString(): String {
        return "Topics=$topics"
    }
}
