/*
 * Pairs a name and descriptor, keyed by their plain concatenation.
 */
package app.metadata

internal data class CompactNameDescriptor(
    val name: String,
    val desc: String,
) : EqualityHolder() {
    override fun key() = "$name$desc"
}
