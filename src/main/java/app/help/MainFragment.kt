/*
 * Shows the help screen. It binds the layout's entries, wires each one to a HelpItemClickListener
 * by position, shows the app version and the service status, and hides the store entry unless a
 * cached server config enables it. Dependencies are resolved by hand through Hilt's
 * FragmentComponentManager: onAttach builds the wrapped context and runs injectOnce, so
 * permissionController and serverConfigurationRepository are set before onViewCreated reads them.
 * onResume refreshes autoClickerRunning, which the listener for position 2 reads on each tap.
 */
package app.help

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.config.DataStoreHolder
import app.di.ActivityComponent
import bindings.FragmentHelpBinding
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.service.AutoClickerService
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import help.FragmentComponent
import helper.ActivityHelper
import helpers.AppPackage
import feedback.InsetsApplier
import permission.dialog.PermissionController

class MainFragment : Fragment(R.layout.fragment_help), GeneratedComponentManager<Any> {

  /**
   * This is assigned only near the end of onViewCreated, and onResume relies on the view having
   * been created by then.
   */
  lateinit var binding: FragmentHelpBinding
  /**
   * Holds whether AutoClickerService.controller was non-null at the last onResume. It is not
   * updated between resumes.
   */
  var autoClickerRunning = false

  val lock = Any()
  @Volatile
  var componentManager: FragmentComponentManager? = null
  var injectionContext: ContextWrapper? = null
  /**
   * Copied from FragmentGetContextFix in initContext. While it is false, getContext returns null
   * once the base fragment has no context.
   */
  var contextInjected = false
  var injected = false

  lateinit var permissionController: PermissionController
  lateinit var serverConfigurationRepository: DataStoreHolder

  override fun generatedComponent(): Any {
    // Double-checked locking: the unlocked test avoids synchronizing on every call, and the locked
    // test stops two threads from each building a manager.
    if (componentManager == null) {
      synchronized(lock) {
        if (componentManager == null) {
          componentManager = FragmentComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  override fun getContext(): Context? {
    // No wrapper is returned before attach, or after detach when contextInjected is false.
    // Otherwise the wrapper built by initContext is reused, even after detach.
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContext()
    return injectionContext
  }

  override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
  }

  fun initContext() {
    // The wrapper is built once and later calls keep it. For that reason onAttach(Activity) checks
    // that a re-attach uses the same activity.
    if (injectionContext == null) {
      injectionContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
    }
  }

  fun injectOnce() {
    if (!injected) {
      injected = true
      // The generated component is cast to both interfaces. A component that does not implement
      // ActivityComponent fails here with ClassCastException.
      val component = generatedComponent() as FragmentComponent
      val fragmentComp = component as ActivityComponent
      permissionController = fragmentComp.activityRetainedComponent.permissionControllerProvider.get() as PermissionController
      val singletonComponent = fragmentComp.singletonComponent
      serverConfigurationRepository = singletonComponent.dataStoreHolderProvider.get() as DataStoreHolder
    }
  }

  override fun onAttach(context: Context) {
    // The androidx Fragment.onAttach(Context) calls onAttach(Activity) when the host is an
    // activity, so initContext and injectOnce may already have run there. Their guards make the
    // calls below no-ops in that case.
    super.onAttach(context)
    initContext()
    injectOnce()
  }

  override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(bundle)
    // Views inflated through this inflater get a context wrapped with this fragment instead of the
    // bare host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
  }

  override fun onResume() {
    super.onResume()
    // A non-null controller is taken to mean the service is running. Both the icon and the flag
    // follow that test.
    autoClickerRunning = AutoClickerService.controller != null
    if (autoClickerRunning) {
      binding.serviceStatusIcon.setImageResource(R.drawable.ic_service_on)
    } else {
      binding.serviceStatusIcon.setImageResource(R.drawable.ic_service_off)
    }
  }

  /**
   * Runs once the accessibility service is granted; the status icon is read again in onResume.
   */
  fun onAllGranted() {
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    // id of the view being looked up, reported if it is missing
    var id = R.id.accessibility_status
    // Each required view is looked up in order, and id is moved forward before each lookup. If the
    // chain breaks, the thrown message names the first missing view: for example, a missing faq
    // leaves id at R.id.faq. The accessibility_text and title views are only checked for presence
    // and are not passed to the binding.
    val requireViewById = ViewBindings.findChildViewById<ImageView>(view, R.id.accessibility_status)
    if (requireViewById != null) {
      id = R.id.accessibility_text
      if (ViewBindings.findChildViewById<TextView>(view, R.id.accessibility_text) != null) {
        id = R.id.community
        val requireViewById3 = ViewBindings.findChildViewById<TextView>(view, R.id.community)
        if (requireViewById3 != null) {
          id = R.id.faq
          val requireViewById4 = ViewBindings.findChildViewById<TextView>(view, R.id.faq)
          if (requireViewById4 != null) {
            id = R.id.feedback
            val requireViewById5 = ViewBindings.findChildViewById<TextView>(view, R.id.feedback)
            if (requireViewById5 != null) {
              id = R.id.guide
              val requireViewById6 = ViewBindings.findChildViewById<TextView>(view, R.id.guide)
              if (requireViewById6 != null) {
                id = R.id.permission
                val requireViewById7 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.permission)
                if (requireViewById7 != null) {
                  id = R.id.play_store
                  val requireViewById8 = ViewBindings.findChildViewById<TextView>(view, R.id.play_store)
                  if (requireViewById8 != null) {
                    id = R.id.privacy
                    val requireViewById9 = ViewBindings.findChildViewById<TextView>(view, R.id.privacy)
                    if (requireViewById9 != null) {
                      id = R.id.title
                      if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                        id = R.id.tutorial
                        val requireViewById11 = ViewBindings.findChildViewById<TextView>(view, R.id.tutorial)
                        if (requireViewById11 != null) {
                          id = R.id.version
                          val requireViewById12 = ViewBindings.findChildViewById<TextView>(view, R.id.version)
                          if (requireViewById12 != null) {
                            // The root is cast to LinearLayout, so a layout with any other root
                            // type throws ClassCastException here.
                            binding = FragmentHelpBinding(
                              view as LinearLayout,
                              requireViewById,
                              requireViewById3,
                              requireViewById4,
                              requireViewById5,
                              requireViewById6,
                              requireViewById7,
                              requireViewById8,
                              requireViewById9,
                              requireViewById11,
                              requireViewById12)
                            ActivityHelper.setLightStatusBars(requireActivity(), false)
                            ActivityHelper.setupWindow(requireActivity())
                            ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsApplier(5))
                            val context = getContext()
                            // With no context the version line is left empty. Otherwise the
                            // help_version format receives the installed versionName.
                            val versionInfoString = if (context != null) {
                              String.format(getString(R.string.help_version), AppPackage.getAppInfo(context).versionName)
                            } else {
                              ""
                            }
                            binding.versionText.setText(versionInfoString)

                            binding.playStoreEntry.setOnClickListener(HelpItemClickListener(this, 0))        // 0: 商店下载
                            binding.guideEntry.setOnClickListener(HelpItemClickListener(this, 1))            // 1: 使用指南
                            binding.accessibilityEntry.setOnClickListener(HelpItemClickListener(this, 2))    // 2: 授予无障碍权限
                            binding.privacyEntry.setOnClickListener(HelpItemClickListener(this, 3))          // 3: 隐私政策
                            binding.faqEntry.setOnClickListener(HelpItemClickListener(this, 4))              // 4: 常见问题
                            binding.communityEntry.setOnClickListener(HelpItemClickListener(this, 5))        // 5: 交流群组/粉丝页
                            binding.feedbackEntry.setOnClickListener(HelpItemClickListener(this, 6))         // 6: 帮助与反馈
                            binding.tutorialEntry.setOnClickListener(HelpItemClickListener(this, 7))         // 7: 新手教程

                            // The store entry stays visible only when the cached fb_gp_show entry
                            // exists and its value is exactly "1". A missing entry or any other
                            // value hides it.
                            val queryFirebaseParameter = serverConfigurationRepository.configCache["fb_gp_show"]
                            if (queryFirebaseParameter?.configurationValue != "1") {
                              binding.playStoreEntry.visibility = View.GONE
                            }
                            return
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. At that point id holds the missing view's resource
    // id.
    val resourceName = view.getResources().getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper = injectionContext
    // The check passes when no wrapper exists yet, or when the existing wrapper belongs to this
    // same activity. Re-attaching to a different activity fails the precondition.
    val checkArgument = wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity
    Preconditions.checkState(checkArgument, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContext()
    injectOnce()
  }
}
