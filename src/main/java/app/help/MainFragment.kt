package app.help

import android.app.Activity
import android.content.Context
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
import com.briberix.android.autoclicker.service.AutoClickerService
import fragments.ViewBindingFragment
import viewsupport.ViewInsetsHelper
import viewsupport.ViewRegistry
import util.AppContextHolder
import helpers.PreferenceReader
import generated.ComponentManager
import components.ActivityComponentManager
import components.ComponentContextWrapper
import extras.ViewUtils
import feedback.InsetsApplier
import permission.dialog.PermissionController

/**
 * Help screen that serves as its own component manager, so its fields are filled during onAttach.
 */
class MainFragment : ViewBindingFragment(2131427409), ComponentManager {

  lateinit var binding: FragmentHelpBinding
  var autoClickerRunning = false

  val lock = Any()
  @Volatile
  var componentManager: ActivityComponentManager? = null
  var injectionContext: ComponentContextWrapper? = null
  var contextInjected = false
  var injected = false

  lateinit var permissionController: PermissionController
  lateinit var serverConfigurationRepository: DataStoreHolder

  /**
   * componentManager is volatile, so after the first creation the lock is never taken again.
   */
  override fun generatedComponent(): Any {
    if (componentManager == null) {
      synchronized(lock) {
        if (componentManager == null) {
          componentManager = ActivityComponentManager(this)
        }
      }
    }
    return componentManager!!.generatedComponent()
  }

  /**
   * Gives null before attach unless already injected; otherwise hands out the wrapper, never the
   * raw context.
   */
  override fun getContext(): Context? {
    if (super.getContext() == null && !contextInjected) {
      return null
    }
    initContext()
    return injectionContext
  }

  override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    return ViewUtils.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory())
  }

  /**
   * Built once; later calls keep the first wrapper and flag.
   */
  fun initContext() {
    if (injectionContext == null) {
      injectionContext = ComponentContextWrapper(super.getContext(), this)
      contextInjected = ViewUtils.isContextFixDisabled(super.getContext())
    }
  }

  /**
   * Both onAttach overloads call this; the flag keeps injection to a single run.
   */
  fun injectOnce() {
    if (!injected) {
      injected = true
      val component = generatedComponent() as FragmentComponent
      val fragmentComp = component as ActivityComponent
      permissionController = fragmentComp.activityRetainedComponent.permissionControllerProvider.get() as PermissionController
      val singletonComponent = fragmentComp.singletonComponent
      serverConfigurationRepository = singletonComponent.serverConfigurationRepositoryProvider.get() as DataStoreHolder
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    initContext()
    injectOnce()
  }

  override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
    val inflater = super.onGetLayoutInflater(bundle)
    // The inflater is cloned onto the wrapper so inflated views get the injecting context.
    return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
  }

  override fun onResume() {
    super.onResume()
    // Re-read on every resume because the service can start or stop while this screen is hidden;
    // the accessibility entry depends on this flag.
    autoClickerRunning = AutoClickerService.controller != null
    if (autoClickerRunning) {
      binding.serviceStatusIcon.setImageResource(2131165352)
    } else {
      binding.serviceStatusIcon.setImageResource(2131165428)
    }
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    // id of the view being looked up, reported if it is missing
    var id = 2131230770
    // Each step sets id before its lookup, so the exception below names the first view not found,
    // and binding is assigned only when every view exists.
    val requireViewById = ViewUtils.findChildViewById<ImageView>(view, 2131230770)
    if (requireViewById != null) {
      id = 2131230773
      if (ViewUtils.findChildViewById<TextView>(view, 2131230773) != null) {
        id = 2131230962
        val requireViewById3 = ViewUtils.findChildViewById<TextView>(view, 2131230962)
        if (requireViewById3 != null) {
          id = 2131230992
          val requireViewById4 = ViewUtils.findChildViewById<TextView>(view, 2131230992)
          if (requireViewById4 != null) {
            id = 2131230993
            val requireViewById5 = ViewUtils.findChildViewById<TextView>(view, 2131230993)
            if (requireViewById5 != null) {
              id = 2131231010
              val requireViewById6 = ViewUtils.findChildViewById<TextView>(view, 2131231010)
              if (requireViewById6 != null) {
                id = 2131231210
                val requireViewById7 = ViewUtils.findChildViewById<ConstraintLayout>(view, 2131231210)
                if (requireViewById7 != null) {
                  id = 2131231227
                  val requireViewById8 = ViewUtils.findChildViewById<TextView>(view, 2131231227)
                  if (requireViewById8 != null) {
                    id = 2131231233
                    val requireViewById9 = ViewUtils.findChildViewById<TextView>(view, 2131231233)
                    if (requireViewById9 != null) {
                      id = 2131231423
                      if (ViewUtils.findChildViewById<TextView>(view, 2131231423) != null) {
                        id = 2131231443
                        val requireViewById11 = ViewUtils.findChildViewById<TextView>(view, 2131231443)
                        if (requireViewById11 != null) {
                          id = 2131231449
                          val requireViewById12 = ViewUtils.findChildViewById<TextView>(view, 2131231449)
                          if (requireViewById12 != null) {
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
                            ViewUtils.updateSystemBars(this, false)
                            ViewUtils.setupWindow(this)
                            val handleApplyInsets = ViewRegistry.viewMap
                            ViewInsetsHelper.setOnApplyInsetsListener(binding.root, InsetsApplier(5))
                            val context = getContext()
                            // Without a context the version text is left empty.
                            val versionInfoString = if (context != null) {
                              String.format(getString(2131820667), PreferenceReader.getAppInfo(context).versionName)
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

                            // The store entry stays visible only when fb_gp_show is exactly "1"; a
                            // missing entry or any other value hides it.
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
    // Reached only when a required view is missing; binding then stays unassigned.
    val resourceName = view.getResources().getResourceName(id)
    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
  }

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    val wrapper = injectionContext
    // The existing wrapper must wrap this same activity; the first attach passes because no
    // wrapper exists yet.
    val checkArgument = wrapper == null || ActivityComponentManager.unwrapContext(wrapper) === activity
    AppContextHolder.checkArgument(checkArgument, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initContext()
    injectOnce()
  }
}
