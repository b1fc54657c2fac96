/*
 * Puts many unrelated roles into one class, and the kind code set by each constructor picks the
 * role: view bindings over inflated layouts, an overlay window setup, an annotation-argument
 * visitor that builds AnnotationDescriptor objects, a key store that schedules deferred writes,
 * and builders and holders for ad-loading components. Every role stores its state in the same
 * seven untyped fields. Each method casts those fields to the types one particular constructor put
 * there, so it depends on the instance having been built that way. As a visitor, the visit methods
 * fill the store map and visitEnd turns it into a descriptor appended to items. As a builder, the
 * zza to zzf setters fill fields before zzh assembles a J2_2.
 */
package app.ads.nativead

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import keysmap.KeyStore
import loaders.AnnotationLoader
import metadata.KeyValues
import metadata.MetadataStore
import nested.NestedAnnotationVisitor
import state.BoundedStore
import support.ArrayVisitor
import tasks.DeferredAction

import com.google.android.gms.ads.internal.client.zzq
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.J2_2
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.zzcrm
import com.google.android.gms.internal.ads.zzcvb
import com.google.android.gms.internal.ads.zzcwx
import com.google.android.gms.internal.ads.zzcxn
import com.google.android.gms.internal.ads.zzcxr
import com.google.android.gms.internal.ads.zzddy
import com.google.android.gms.internal.ads.zzdip
import com.google.android.gms.internal.ads.zzdit
import com.google.android.gms.internal.ads.zzdiu
import com.google.android.gms.internal.ads.zzdud
import com.google.android.gms.internal.ads.zzeka
import com.google.android.gms.internal.ads.zzenn
import com.google.android.gms.internal.ads.zzenu
import com.google.android.gms.internal.ads.zzenv
import com.google.android.gms.internal.ads.zzfas
import com.google.android.gms.internal.ads.zzfbo
import com.google.android.gms.internal.ads.zzfbp
import com.google.android.gms.internal.ads.zzfby
import com.google.android.gms.internal.ads.zzfca
import com.google.android.gms.internal.ads.zzfcy
import com.google.android.gms.internal.ads.zzfdi
import com.google.android.gms.internal.ads.zzfdl
import com.google.android.gms.internal.ads.zzfdm
import com.google.android.gms.internal.ads.zzfdo
import com.google.android.gms.internal.ads.zzfdr
import com.google.android.gms.internal.ads.zzfds
import com.google.android.gms.internal.ads.zzfen
import com.google.android.gms.internal.ads.zzfes
import com.google.android.gms.internal.ads.zzffv
import com.google.android.gms.internal.ads.zzhdo
import com.google.android.gms.internal.ads.zzhdq
import com.google.android.gms.internal.ads.zzhdx
import com.google.android.gms.internal.ads.zzhec

import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.SourceElement
import org.jetbrains.kotlin.descriptors.annotations.AnnotationDescriptor
import org.jetbrains.kotlin.descriptors.annotations.AnnotationDescriptorImpl
import org.jetbrains.kotlin.load.kotlin.KotlinJvmBinaryClass
import org.jetbrains.kotlin.load.kotlin.SpecialJvmAnnotations
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.resolve.constants.ClassLiteralValue
import org.jetbrains.kotlin.resolve.constants.ConstantValue
import org.jetbrains.kotlin.resolve.constants.EnumValue
import org.jetbrains.kotlin.resolve.constants.KClassValue

import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

class NativeAdBinder : KotlinJvmBinaryClass.AnnotationArgumentVisitor, ViewBinding, zzdit, zzfca, zzfdo {

    // Selects which role this instance plays; the fields below are shared between the roles.
    @JvmField
    val kind: Int

    /**
     * What this holds depends on kind. It is the ClassDescriptor in the annotation visitor (kind
     * 2), the image view in the binding made by bind (kind 6), and a provider in the kind 10 and
     * 11 constructors.
     */
    @JvmField
    var holder: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var items: Any? = null

    @JvmField
    var source: Any? = null

    @JvmField
    var root: Any? = null

    @JvmField
    var store: Any? = null

    @JvmField
    var owner: Any? = null

    /**
     * Leaves every field null and sets nothing else up, so the fields must be assigned before any
     * method that reads them is called.
     */
    constructor() {
        kind = 1
    }

    companion object {
        @JvmStatic
        fun bind(view: View): NativeAdBinder {
            // id always holds the ID of the lookup in progress, so the exception below names the
            // first view that is missing. If the headline lookup returns null, for example, the
            // message names the resource with the ID checked at that step.
            var id = 2131230794
            val adBadge = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131230794)
            if (adBadge != null) {
                id = 2131230798
                val attribution = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131230798)
                if (attribution != null) {
                    id = 2131230799
                    // This view must exist, but it is not kept in the binding.
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131230799) != null) {
                        id = 2131230800
                        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131230800)
                        if (image != null) {
                            id = 2131230803
                            val headline = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131230803)
                            if (headline != null) {
                                id = 2131231038
                                val callToAction = ViewBindings.findChildViewById<ImageView>(view, 2131231038)
                                if (callToAction != null) {
                                    id = 2131231273
                                    val advertiser = ViewBindings.findChildViewById<LinearLayout>(view, 2131231273)
                                    if (advertiser != null) {
                                        // Maps the bound view, cast to NativeAdView, to root, then
                                        // adBadge to store, attribution to owner, image to holder,
                                        // headline to target, callToAction to items and advertiser
                                        // to source. Kind 6 makes getRoot return root as a
                                        // NativeAdView. The cast throws ClassCastException if the
                                        // view is of another type.
                                        return NativeAdBinder(view as NativeAdView, adBadge, attribution, image, headline, callToAction, advertiser, 6)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. getResourceName itself throws if the ID
            // has no resource.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Applies key to the KeyValues of the KeyStore in target, which is the one the kind 12
     * constructor creates with true. If update returns true, the values are marked and a deferred
     * write is scheduled. The update and the mark happen together under the KeyStore's lock, and
     * the posting happens after the lock is released.
     */
    fun updateKey(key: String) {
        val keys = target as KeyStore
        synchronized(keys) {
            // A false result leaves everything unmarked and schedules nothing.
            if (!((keys.map as AtomicMarkableReference<*>).reference as KeyValues).update(key)) {
                return
            }
            val map = keys.map as AtomicMarkableReference<Any?>
            // Sets the same KeyValues reference again with the mark set to true, which flags it
            // without replacing it.
            map.set(map.reference as KeyValues?, true)
        }
        val task = DeferredAction(2, keys)
        val pending = keys.pendingWrite as AtomicReference<Any?>
        // The task is posted only by the call that swaps it into an empty pendingWrite slot,
        // through the ArrayVisitor in the owning binder's store. If the swap fails because a task
        // is already pending, the loop ends without posting. It retries only if the slot has been
        // cleared again in the meantime.
        do {
            if (pending.compareAndSet(null, task)) {
                ((keys.owner as NativeAdBinder).store as ArrayVisitor).post(task)
                break
            }
        } while (pending.get() == null)
    }

    /**
     * Finishes one annotation by turning the collected arguments into an AnnotationDescriptor
     * typed by holder's default type and appending it to items. Two cases are dropped instead. One
     * is a java.lang.annotation.Repeatable whose value is a class literal naming a class the
     * loader treats as an implicit repeatable container. The other is an annotation whose own
     * class is such a container.
     */
    override fun visitEnd() {
        val arguments = store as HashMap<Name?, ConstantValue<*>?>
        // In the kind 2 role, owner and root hold the same loader. This method reads it through
        // owner, and the visit methods read it through root.
        val loader = owner as AnnotationLoader
        val annotationClassId = target as ClassId
        val isRepeatable = annotationClassId == SpecialJvmAnnotations.JAVA_LANG_ANNOTATION_REPEATABLE
        var isContainer = false
        if (isRepeatable) {
            val value = arguments[Name.identifier("value")]
            var normalClass: KClassValue.Value.NormalClass? = null
            // Only a KClassValue holding a normal class literal is examined. A missing value,
            // another constant type or another kind of class literal leaves isContainer false, so
            // the Repeatable annotation is kept.
            val classValue: ConstantValue<*>? = if (value is KClassValue) value else null
            if (classValue != null) {
                val inner = classValue.value
                if (inner is KClassValue.Value.NormalClass) {
                    normalClass = inner
                }
                if (normalClass != null) {
                    isContainer = loader.isImplicitRepeatableContainer(normalClass.value.classId)
                }
            }
        }
        if (isContainer) {
            return
        }
        if (loader.isImplicitRepeatableContainer(annotationClassId)) {
            return
        }
        val descriptor = AnnotationDescriptorImpl(
            (holder as ClassDescriptor).defaultType,
            arguments as Map<Name, ConstantValue<*>>,
            source as SourceElement
        )
        (items as MutableList<AnnotationDescriptor>).add(descriptor)
    }

    /**
     * Wraps the literal as a normal-class KClassValue. Because store is a HashMap, a repeated name
     * replaces the earlier value.
     */
    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {
        val classValue = KClassValue(KClassValue.Value.NormalClass(value))
        (store as HashMap<Name?, ConstantValue<*>?>).put(name, classValue)
    }

    /**
     * Stored under name. A HashMap accepts null as a key, so an unnamed argument is kept as well.
     */
    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
        val enumValue = EnumValue(enumClassId, enumEntryName)
        (store as HashMap<Name?, ConstantValue<*>?>).put(name, enumValue)
    }

    /**
     * Array elements go to an ArrayVisitor built from the loader in root, the argument name and
     * this binder.
     */
    override fun visitArray(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        return ArrayVisitor(root as AnnotationLoader, name, this)
    }

    /**
     * Starts loading a nested annotation through the loader with NO_SOURCE and collects into a
     * fresh list. The returned NestedAnnotationVisitor receives this binder, the name and that
     * same list.
     */
    override fun visitAnnotation(name: Name?, classId: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        val list = ArrayList<AnnotationDescriptor>()
        val noSource = SourceElement.NO_SOURCE
        val visitor = (root as AnnotationLoader).loadAnnotation(classId, noSource, list)
        return NestedAnnotationVisitor(visitor, this, name, list)
    }

    /**
     * Converts the raw value with AnnotationLoader.createConstant and stores the result under
     * name, replacing any earlier entry with that name.
     */
    override fun visit(name: Name?, value: Any?) {
        val constant = AnnotationLoader.createConstant(root as AnnotationLoader, name, value)
        (store as HashMap<Name?, ConstantValue<*>?>).put(name, constant)
    }

    /**
     * Casts root to the layout type for the kind: ScrollView for 3 and 4, ConstraintLayout for 5
     * and 7, NativeAdView for 6, and CardView for any other kind.
     */
    override fun getRoot(): View {
        when (kind) {
            3 -> return root as ScrollView
            4 -> return root as ScrollView
            5 -> return root as ConstraintLayout
            6 -> return root as NativeAdView
            7 -> return root as ConstraintLayout
            else -> return root as CardView
        }
    }

    /**
     * zza and zzb store into owner and store and return this, so the calls can be chained. zzh
     * reads these fields later.
     */
    override fun zza(value: zzfas?): zzcxn {
        this.owner = value
        return this
    }

    override fun zzb(value: zzfbp?): zzcxn {
        this.store = value
        return this
    }

    /**
     * zzc to zzf fill source, items, holder and target. zzh passes these four to zzhdx.zzc before
     * it builds anything, so set all four before calling zzh.
     */
    override fun zzc(value: zzcrm?): zzdit {
        this.source = value
        return this
    }

    override fun zzd(value: zzdip?): zzdit {
        this.items = value
        return this
    }

    override fun zze(value: zzddy?): zzdit {
        holder = value
        return this
    }

    override fun zzf(value: zzcxr?): zzdit {
        this.target = value
        return this
    }

    /**
     * Builds a J2_2 from several parts: the component in root (set by the kind 9 constructor), the
     * six setter values, new zzcvb, zzffv, zzcwx and zzdud instances, and zzeka.zza(). owner and
     * store are passed without going through zzhdx.zzc.
     */
    override fun zzh(): zzdiu {
        zzhdx.zzc(holder as zzddy?, zzddy::class.java)
        zzhdx.zzc(this.target as zzcxr?, zzcxr::class.java)
        zzhdx.zzc(this.items as zzdip?, zzdip::class.java)
        zzhdx.zzc(this.source as zzcrm?, zzcrm::class.java)
        val crm = this.source as zzcrm?
        val dip = this.items as zzdip?
        val cvb = zzcvb()
        val ffv = zzffv()
        val cwx = zzcwx()
        val dud = zzdud()
        val ddy = holder as zzddy?
        val cxr = this.target as zzcxr?
        val ejy = zzeka.zza()
        val fbp = this.store as zzfbp?
        val fas = this.owner as zzfas?
        val component = this.root as O2_2?
        return J2_2(component, crm, dip, cvb, ffv, cwx, dud, ddy, cxr, ejy, fbp, fas)
    }

    /**
     * group becomes root, and the six views go to store, owner, holder, target, items and source
     * in argument order. bind calls this constructor with kind 6.
     */
    constructor(group: ViewGroup?, view: View?, secondView: View?, thirdView: View?, fourthView: View?, fifthView: View?, sixthView: View?, kind: Int) {
        this.kind = kind
        root = group
        store = view
        owner = secondView
        holder = thirdView
        target = fourthView
        items = fifthView
        source = sixthView
    }

    /**
     * Returns the value from the provider in source, cast to zzenu. After the kind 10 constructor,
     * source holds the zzenv-based provider.
     */
    fun providedAdLoader(): zzenu {
        return (source as zzhec<*>).zzb() as zzenu
    }

    /**
     * Reads the provider in target. The kind 11 constructor fills target with the zzfds-based
     * provider.
     */
    override fun zzb(): zzfdr {
        return (target as zzhec<*>).zzb() as zzfdr
    }

    /**
     * Holds only the component in root, which zzh reads. The other fields stay null until the
     * setters fill them.
     */
    constructor(component: O2_2?) {
        kind = 9
        this.root = component
    }

    /**
     * Reads the provider in source. The kind 11 constructor fills source with the zzfdm-based
     * provider.
     */
    override fun zza(): zzfdl {
        return (source as zzhec<*>).zzb() as zzfdl
    }

    /**
     * Builds a provider graph in which each step uses locals made in earlier steps, so the order
     * is fixed. The zzfcy and zzfen providers come first, then the zzfdi provider that takes them,
     * then zzfds and zzfdm. The fields end up as follows: root holds the context, store zzfcy,
     * owner zzfen, holder zzfdi, target zzfds, items the ad unit ID and source zzfdm.
     */
    constructor(component: O2_2, context: Context, adUnitId: String) {
        kind = 11
        val contextInstance = zzhdq.zza(context)
        root = contextInstance
        val x0 = component.x0
        val y0 = component.y0
        // zzfbo is only an input to zzfdi and is not kept in any field.
        val fbo = zzfbo(contextInstance, x0, y0)
        val x0Again = component.x0
        val fcyProvider = zzhdo.zzc(zzfcy(x0Again))
        store = fcyProvider
        val fenProvider = zzhdo.zzc(zzfen.zza())
        owner = fenProvider
        val fes = zzfes.zza()
        val mProvider = component.m
        val nInstance = component.N
        val fdiProvider = zzhdo.zzc(zzfdi(contextInstance, mProvider, nInstance, fbo, fcyProvider, fes, fenProvider))
        holder = fdiProvider
        target = zzhdo.zzc(zzfds(fdiProvider, fcyProvider, fenProvider))
        val adUnitInstance = zzhdq.zzc(adUnitId)
        items = adUnitInstance
        val oProvider = component.O
        val sProvider = component.S
        val cji = component.h
        source = zzhdo.zzc(zzfdm(adUnitInstance, fdiProvider, contextInstance, fcyProvider, fenProvider, cji, oProvider, sProvider))
    }

    /**
     * The context, size and ad unit ID go into root, store and owner. The zzenn and zzfcy
     * providers feed zzfby, and all of them feed the zzenv provider in source, which
     * providedAdLoader reads.
     */
    constructor(component: O2_2, context: Context, adUnitId: String, size: zzq) {
        kind = 10
        val contextInstance = zzhdq.zza(context)
        root = contextInstance
        val sizeInstance = zzhdq.zza(size)
        store = sizeInstance
        val adUnitInstance = zzhdq.zza(adUnitId)
        this.owner = adUnitInstance
        val lProvider = component.l
        val ennProvider = zzhdo.zzc(zzenn(lProvider))
        holder = ennProvider
        val x0 = component.x0
        val fcyProvider = zzhdo.zzc(zzfcy(x0))
        target = fcyProvider
        val fes = zzfes.zza()
        val mProvider = component.m
        val nInstance = component.N
        val fbyProvider = zzhdo.zzc(zzfby(contextInstance, mProvider, nInstance, ennProvider, fcyProvider, fes))
        items = fbyProvider
        val oProvider = component.O
        val sProvider = component.S
        val cji = component.h
        source = zzhdo.zzc(zzenv(contextInstance, sizeInstance, adUnitInstance, fbyProvider, ennProvider, fcyProvider, cji, oProvider, sProvider))
    }

    /**
     * A binding of kind 5, so getRoot returns rootLayout as a ConstraintLayout.
     */
    constructor(rootLayout: ConstraintLayout?, frame: FrameLayout?, image: ImageView?, text: TextView?, startIcon: AppCompatImageView?, endIcon: AppCompatImageView?,
            overlay: View?) {
        kind = 5
        this.root = rootLayout
        holder = frame
        this.target = image
        this.owner = text
        this.items = startIcon
        this.source = endIcon
        this.store = overlay
    }

    /**
     * A binding of kind 4, so getRoot returns scrollView as a ScrollView.
     */
    constructor(scrollView: ScrollView?, image: ImageView?, container: LinearLayout?, title: TextView?, firstInput: EditText?, secondInput: EditText?, message: TextView?) {
        kind = 4
        this.root = scrollView
        this.store = image
        holder = container
        this.owner = title
        this.target = firstInput
        this.items = secondInput
        this.source = message
    }

    /**
     * A binding of kind 3, also rooted in a ScrollView, with the views mapped to different fields
     * than in the kind 4 binding.
     */
    constructor(scrollView: ScrollView?, frame: FrameLayout?, image: ImageView?, firstSeekBar: SeekBar?, secondSeekBar: SeekBar?, label: TextView?, overlay: View?) {
        kind = 3
        this.root = scrollView
        holder = frame
        this.target = image
        this.items = firstSeekBar
        this.source = secondSeekBar
        this.owner = label
        this.store = overlay
    }

    /**
     * Prepares an overlay window but does not show it. The WindowManager.LayoutParams in holder
     * get the class's simple name as title, the app's package name, and fixed type, size, format,
     * animation and flag values. target holds a new Rect, and items and source each hold a
     * zero-filled IntArray(2).
     */
    constructor(context: Context) {
        kind = 0
        val params = WindowManager.LayoutParams()
        holder = params
        target = Rect()
        items = IntArray(2)
        source = IntArray(2)
        this.root = context
        // Because it is inflated with a null parent, the layout's root does not get parent layout
        // params from the inflater. The TextView found in it is kept in owner.
        val view = LayoutInflater.from(context).inflate(2131427355, null)
        store = view
        owner = view.findViewById<TextView>(2131231118)
        params.setTitle(NativeAdBinder::class.java.simpleName)
        params.packageName = context.packageName
        params.type = 1002
        params.width = -2
        params.height = -2
        params.format = -3
        params.windowAnimations = 2131886084
        params.flags = 24
    }

    /**
     * Sets up the key-store role. Two KeyStore objects receive this binder: the one created with
     * false goes in holder, and the one created with true goes in target, which updateKey uses.
     * items gets a BoundedStore(4), source an empty unmarked AtomicMarkableReference, owner the
     * id, root a MetadataStore over loader, and store the worker.
     */
    constructor(id: String?, loader: AnnotationLoader?, worker: ArrayVisitor?) {
        kind = 12
        holder = KeyStore(this, false)
        target = KeyStore(this, true)
        items = BoundedStore(4)
        source = AtomicMarkableReference<Any?>(null, false)
        this.owner = id
        root = MetadataStore(loader)
        this.store = worker
    }

    /**
     * loader goes into both owner and root. store starts as an empty map that the visit methods
     * fill and visitEnd reads.
     */
    constructor(loader: AnnotationLoader?, descriptor: ClassDescriptor?, classId: ClassId?, result: List<*>?, source: SourceElement?) {
        kind = 2
        this.owner = loader
        holder = descriptor
        this.target = classId
        this.items = result
        this.source = source
        root = loader
        store = HashMap<Name?, ConstantValue<*>?>()
    }
}
