package app.descriptors.annotations

import app.bridge.AnnotationTargetLike

class TargetAnnotationDescriptor(annotation: JavaAnnotation, c: LazyJavaResolverContext)
    : LazyAnnotationDescriptor(c, annotation, AnnotationTargetLike.TARGET)
{
    /**
     * Built lazily from this descriptor the first time it is read.
     */
    override val allValueArguments: Map<Name, ConstantResolver> by c.components.storageManager.createLazyValue {
        ArgumentMapFactory(this).create()
    }
}
