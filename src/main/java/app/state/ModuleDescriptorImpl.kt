/*
 * Holds four untyped slots that different method groups cast to different types. One group builds
 * value objects and throws when required slots are null; one group stores fragments, with an
 * added-fragment list, an active map keyed by unique id, saved-state bundles and a
 * retained-fragment set. Another group adapts action mode callbacks by caching wrappers for modes
 * and menus, and one looks up class data by id. Which constructor is used decides which group is
 * valid, and calling a method from a different group fails on the slot casts.
 */
package app.state

import actionmode.ActionModeWrapper
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import collection.ArrayBackedMap
import app.bridge.Descriptor
import core.SourceElements
import core.SupportActionMode
import lists.ClassData
import deserialization.ClassDataFinder
import fragment.Fragment
import fragment.FragmentStateManager
import fragment.RetainedFragments
import app.popup.MenuItemWrapper
import app.popup.MenuWrapper
import menu.SupportMenu
import name.ClassId
import naming.NameResolver
import proto.ClassProto
import support.SupportMenuItem
import util.Strings
import version.MetadataVersion
import java.util.Collections

/**
 * Holds four untyped values that are interpreted differently by each group of methods
 * (builders, fragment store, action mode callback and class data lookup).
 */
@Suppress("UNCHECKED_CAST")
class ModuleDescriptorImpl : ClassDataFinder {
    /**
     * Its role depends on the method group: added-fragment list, callback, parent descriptor, name
     * resolver, or a builder value.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Used when the caller supplies all four roles directly, for example the builder values or the
     * callback, context, wrapper list and menu map.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * With kind 4, first and second share one list and third and fourth share another. Any other
     * kind gives the fragment-store layout: a list, an active map and a saved-state map, with
     * fourth left null. makeActive and makeInactive cast fourth to RetainedFragments, so it has to
     * be assigned before those retained paths run.
     */
    constructor(kind: Int) {
        when (kind) {
            4 -> {
                first = ArrayList<Any?>()
                second = first
                third = ArrayList<Any?>()
                fourth = third
            }
            else -> {
                first = ArrayList<Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Leaves every slot null; the public fields are filled in afterwards.
     */
    constructor()

    /**
     * A duplicate throws before anything changes; only the add itself runs under the list's lock,
     * and afterwards the fragment is flagged as added.
     */
    fun addFragment(fragment: Fragment) {
        if ((first as ArrayList<Fragment>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(first as ArrayList<Fragment>) {
            (first as ArrayList<Fragment>).add(fragment)
        }
        fragment.added = true
    }

    /**
     * Builds up the names of null slots, each with a leading space. If pid and importance are
     * null, the message reads "Missing required properties: pid importance".
     */
    fun buildProcessDetails(): ProcessDetails {
        var missing = if (first as String? == null) " processName" else ""
        if (second as Int? == null) {
            missing = missing + " pid"
        }
        if (third as Int? == null) {
            missing = Strings.concat(missing, " importance")
        }
        if (fourth as Boolean? == null) {
            missing = Strings.concat(missing, " defaultProcess")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return ProcessDetails(first as String, second as Int, third as Int, fourth as Boolean)
    }

    /**
     * rolloutVariant lives in second and is checked first; the constructor takes the slots in the
     * order second, first, third, fourth.
     */
    fun buildRolloutAssignment(): RolloutAssignment {
        var missing = if (second as RolloutVariant? == null) " rolloutVariant" else ""
        if (first as String? == null) {
            missing = missing + " parameterKey"
        }
        if (third as String? == null) {
            missing = Strings.concat(missing, " parameterValue")
        }
        if (fourth as Long? == null) {
            missing = Strings.concat(missing, " templateVersion")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return RolloutAssignment(second as RolloutVariant, first as String, third as String, fourth as Long)
    }

    /**
     * platform is read from second and version from first, and the two are swapped back when
     * passed to OperatingSystem.
     */
    fun buildOperatingSystem(): OperatingSystem {
        var missing = if (second as Int? == null) " platform" else ""
        if (first as String? == null) {
            missing = missing + " version"
        }
        if (third as String? == null) {
            missing = Strings.concat(missing, " buildVersion")
        }
        if (fourth as Boolean? == null) {
            missing = Strings.concat(missing, " jailbroken")
        }
        if (missing.isNotEmpty()) {
            val message = "Missing required properties:$missing"
            throw IllegalStateException(message)
        }
        val platform = second as Int
        val version = first as String
        val buildVersion = third as String
        val jailbroken = fourth as Boolean
        return OperatingSystem(version, platform, buildVersion, jailbroken)
    }

    /**
     * Returns null both when the id is unknown and when its entry was cleared to null by
     * makeInactive.
     */
    fun findActiveFragment(uniqueId: String): Fragment? {
        val stateManager = (second as HashMap<String, FragmentStateManager?>)[uniqueId]
        if (stateManager != null) {
            return stateManager.fragment
        }
        return null
    }

    /**
     * For each active fragment whose id does not match, searches that fragment's child manager
     * recursively. The first hit wins, and HashMap iteration order decides which subtree is
     * searched first.
     */
    fun findFragmentByUniqueId(uniqueId: String): Fragment? {
        for (stateManager in (second as HashMap<String, FragmentStateManager?>).values) {
            if (stateManager != null) {
                var fragment: Fragment? = stateManager.fragment
                if (uniqueId != stateManager.fragment.uniqueId) {
                    fragment = stateManager.fragment.childManager.fragmentStore.findFragmentByUniqueId(uniqueId)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * Finds an existing wrapper by identity on the wrapped mode. If none matches, it creates one
     * with the context in second and caches it, so later calls for the same mode return the same
     * wrapper.
     */
    fun getActionModeWrapper(mode: SupportActionMode): ActionModeWrapper {
        val wrappers = third as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.wrappedMode === mode) {
                return wrapper
            }
        }
        val wrapper = ActionModeWrapper(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Skips null entries, so the result can be shorter than the active map.
     */
    fun getActiveFragmentStateManagers(): ArrayList<FragmentStateManager> {
        val list = ArrayList<FragmentStateManager>()
        for (stateManager in (second as HashMap<String, FragmentStateManager?>).values) {
            if (stateManager != null) {
                list.add(stateManager)
            }
        }
        return list
    }

    /**
     * Returns null without invoking the callback in third when no proto is stored for the id.
     * Otherwise the callback runs with the id, its result is ignored, and class data is built with
     * no source element.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val classProto = (fourth as LinkedHashMap<ClassId, ClassProto>)[classId] ?: return null
        (third as (ClassId) -> Any?).invoke(classId)
        val source = SourceElements.NO_SOURCE
        val nameResolver = first as NameResolver
        val metadataVersion = second as MetadataVersion
        return ClassData(nameResolver, classProto, metadataVersion, source)
    }

    /**
     * Adds null for cleared entries, so the list size always equals the number of keys in the
     * active map.
     */
    fun getActiveFragments(): ArrayList<Fragment?> {
        val list = ArrayList<Fragment?>()
        for (stateManager in (second as HashMap<String, FragmentStateManager?>).values) {
            if (stateManager != null) {
                list.add(stateManager.fragment)
            } else {
                list.add(null)
            }
        }
        return list
    }

    /**
     * An empty list returns a shared empty list; otherwise a copy is taken under the lock, so the
     * caller's iteration is unaffected by later adds.
     */
    fun getFragments(): List<Fragment> {
        if ((first as ArrayList<Fragment>).isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(first as ArrayList<Fragment>) {
            return ArrayList(first as ArrayList<Fragment>)
        }
    }

    /**
     * Walks the parent chain held in first and returns true if second equals the descriptor at
     * this level or at any ancestor.
     */
    fun containsDescriptor(descriptor: Descriptor): Boolean {
        if (second as Descriptor? != descriptor) {
            val parent = first as ModuleDescriptorImpl?
            if (parent == null || !parent.containsDescriptor(descriptor)) {
                return false
            }
        }
        return true
    }

    /**
     * A non-null entry for the id means the fragment is already active and nothing changes; a null
     * left by makeInactive is overwritten.
     */
    fun makeActive(stateManager: FragmentStateManager) {
        val fragment = stateManager.fragment
        val uniqueId = fragment.uniqueId
        val active = second as HashMap<String, FragmentStateManager?>
        if (active[uniqueId] != null) {
            return
        }
        active[fragment.uniqueId] = stateManager
        // Applies a retain setting that changed while the fragment was detached, then clears the
        // flag so the change is applied only once.
        if (fragment.retainChangedWhileDetached) {
            if (fragment.retainInstance) {
                (fourth as RetainedFragments).addRetainedFragment(fragment)
            } else {
                (fourth as RetainedFragments).removeRetainedFragment(fragment)
            }
            fragment.retainChangedWhileDetached = false
        }
        // Level 2 is Log.VERBOSE.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    /**
     * The retained-set removal happens before the identity check, so it runs even when another
     * state manager owns the id.
     */
    fun makeInactive(stateManager: FragmentStateManager) {
        val fragment = stateManager.fragment
        if (fragment.retainInstance) {
            (fourth as RetainedFragments).removeRetainedFragment(fragment)
        }
        val active = second as HashMap<String, FragmentStateManager?>
        if (active[fragment.uniqueId] !== stateManager) {
            return
        }
        // put with null keeps the key in the map rather than removing it, which is why the lookups
        // above all handle null entries.
        if (active.put(fragment.uniqueId, null) == null) {
            return
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }

    /**
     * Both the mode and the item are wrapped before being passed to the callback in first.
     */
    fun onActionItemClicked(mode: SupportActionMode, item: MenuItem): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val itemWrapper = MenuItemWrapper(second as Context, item as SupportMenuItem)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, itemWrapper)
    }

    /**
     * Caches one MenuWrapper per menu in the map in fourth, so repeated calls for the same menu
     * pass the same wrapper to the callback.
     */
    fun onCreateActionMode(mode: SupportActionMode, menu: SupportMenu): Boolean {
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as ArrayBackedMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapper(second as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * A non-null bundle replaces the entry and returns the previous one; null removes the key and
     * returns what was removed.
     */
    fun setSavedState(key: String, bundle: Bundle?): Bundle? {
        val savedStates = third as HashMap<String, Bundle>
        if (bundle != null) {
            return savedStates.put(key, bundle)
        }
        return savedStates.remove(key)
    }
}
