package app.descriptors.annotations

open class LazyAnnotationDescriptor(
    c: LazyJavaResolverContext,
    annotation: JavaAnnotation?,
    fqName: ScenarioType
) : AnnotationDescriptor, AnnotationLazy {

    override val fqName : ScenarioType = fqName
    /**
     * Without a Java annotation the source is SourceElement.NONE.
     */
    override val source : SourceElement = annotation?.let { c.components.sourceElementFactory.source(it) } ?: SourceElement.NONE

    /**
     * Resolved on first access through the storage manager, not at construction.
     */
    override val type: SimpleType by c.components.storageManager.createLazyValue {
        c.module.builtIns().findClassAcrossModuleDependencies(this.fqName).defaultType
    }
    val firstArgument: JavaAnnotationArgument? = annotation?.arguments?.firstOrNull()

    /**
     * Empty by default; subclasses override it with their own arguments.
     */
    override val allValueArguments: Map<Name, ConstantResolver>
        get() = emptyMap()
}
