package com.briberix.android.autoclicker.core.common.overlays.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import dagger.hilt.android.EntryPointAccessors

import di.ComponentRegistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import app.settings.SettingsFlowHolder
import app.settings.scaleFlow

/**
 * Measured size is multiplied by the scale setting, so 100x40 at scale 1.5 becomes 150x60.
 */
class ProportionalImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    // the value you wanna scale the view
    private var scale: Float = 1.0f

    /**
     * Main dispatcher, so scale changes and requestLayout run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val settings: SettingsFlowHolder

    init {
        val componentRegistry = EntryPointAccessors.fromApplication(context.applicationContext, ComponentRegistry::class.java)
        settings = componentRegistry.getSettingFlowHolder()

        // Start from the current value so the first measure is scaled before the flow emits.
        scale = settings.scale
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // keep the scale in step with the setting
        scope.launch {
            settings.scaleFlow.collect {
                scale = it
                requestLayout()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling ends collection until the view is attached again.
        scope.coroutineContext.cancelChildren()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension((this.measuredWidth * scale).toInt(), (this.measuredHeight * scale).toInt())
    }
}
