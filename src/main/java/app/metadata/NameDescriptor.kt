/*
 * Pairs a name and descriptor, keyed as name, colon, descriptor.
 */
package app.metadata

internal data class NameDescriptor(
    val name: String,
    val desc: String,
) : EqualityHolder() {
    override fun key() = "$name:$desc"
}
