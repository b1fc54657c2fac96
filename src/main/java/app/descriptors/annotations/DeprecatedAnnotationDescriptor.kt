package app.descriptors.annotations

import app.bridge.AnnotationTargetLike

class DeprecatedAnnotationDescriptor (
    annotation: JavaAnnotation?, c: LazyJavaResolverContext
) : LazyAnnotationDescriptor(c, annotation, AnnotationTargetLike.DEPRECATED)
{
    /**
     * The annotation may be null; arguments come from a fixed factory.
     */
    override val allValueArguments: Map<Name, ConstantResolver> by
        c.components.storageManager.createLazyValue(DeprecatedAnnotationFactory)
}
