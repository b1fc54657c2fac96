package app.descriptors.annotations

import app.bridge.AnnotationTargetLike
import app.bridge.DescriptorLookup
import app.bridge.ModuleDescriptorLike

object ModuleTargetTypeLookup : Function1<ModuleDescriptorLike, KotlinType> {
    override fun invoke(module: ModuleDescriptorLike): KotlinType {
        val parameter: ClassifierDescriptorLike? = DescriptorLookup.findParameter(
            AnnotationNames.TARGET_PARAMETER,
            module.builtIns().findClassAcrossModuleDependencies(AnnotationTargetLike.TARGET)
        )
        // If the parameter is not found, an error type is returned instead of throwing.
        return parameter?.type ?: ErrorUtils.createErrorType(ErrorKind.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
