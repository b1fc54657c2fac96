package app.descriptors.annotations

object DeprecatedAnnotationFactory : Function0<Map<Name, ConstantResolver>> {
    /**
     * Always the same fixed message, whatever the annotation itself holds.
     */
    override fun invoke() = mapOf(
        AnnotationNames.MESSAGE to StringValue("Deprecated in Java")
    )
}
