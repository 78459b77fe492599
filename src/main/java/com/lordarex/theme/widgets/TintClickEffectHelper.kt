/*
 * Gives a view feedback while it is pressed, and can keep it dimmed while it is disabled. On
 * ACTION_DOWN it records the view's alpha and scale and then applies one effect chosen by
 * clickEffectType: a lower alpha, a scale animation or a color-filter mask. On ACTION_UP or
 * ACTION_CANCEL it puts those values back. Settings come from XML in loadAttributes or from the
 * setters; the setters only store values, which the next press reads. The effect runs only while
 * it is enabled, the view is enabled and the view has a click listener.
 */
package com.lordarex.theme.widgets

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lordarex.theme.R
import com.lordarex.theme.utils.ThemeColorUtils
import com.lordarex.theme.utils.ThemeManager
import java.util.WeakHashMap

class TintClickEffectHelper(view: View, tintManager: ThemeManager): ViewTintHelper<View>(view, tintManager), View.OnTouchListener {

    private var clickEffectEnabled = false
    private var clickEffectType = 0
    /**
     * Color resource id for the tint mask; 0 means applyTintColor uses clickEffectMaskColor
     * instead.
     */
    private var clickEffectMaskTint = 0
    private var applyAlphaWhenDisabled = false
    private var clickEffectAlpha = 0.6f
    private var clickEffectScale = 0.99f
    private var clickEffectMaskColor = Color.parseColor("#1F000000")
    /**
     * originalAlpha, originalScaleX and originalScaleY are captured on each ACTION_DOWN and read
     * back by the restore methods; applyDisabledState also writes originalAlpha.
     */
    private var originalAlpha = 1f
    private var originalScaleX = 1f
    private var originalScaleY = 1f
    private var animationDuration = 150L
    private var disabledAlpha = 0.6f
    /**
     * Holds the color filter a view had before the tint mask was laid over it, so the release can
     * put it back. Weak keys mean an entry does not keep its view alive.
     */
    private val filterCache by lazy { newFilterMap() }

    companion object {
        const val EFFECT_TYPE_ALPHA = 0
        const val EFFECT_TYPE_SCALE = 1
        const val EFFECT_TYPE_TINT = 2

        // 静态方法：创建新的 WeakHashMap 缓存 ColorFilter
        private fun newFilterMap(): WeakHashMap<View, ColorFilter> {
            return WeakHashMap<View, ColorFilter>()
        }
    }

    init {
        // Registering here replaces any touch listener set on the view earlier, and a later
        // setOnTouchListener call on the view would silently turn these effects off.
        view.setOnTouchListener(this)
    }

    override fun refreshBackground() {

    }

    /**
     * With one argument both axes get the same factor. Starting a new scaleX/scaleY animation
     * takes over from one still running, so a quick press and release ends at the restored scale.
     */
    private fun animateScale(view: View?, scale: Float, scaleY: Float = scale) {
        if (view == null) {
            return
        }
        view.clearAnimation()
        view.animate()
            .scaleX(scale)
            .scaleY(scaleY)
            .setDuration(animationDuration)
            .start()
    }

    /**
     * Does nothing unless applyAlphaWhenDisabled is set. The current alpha is saved only when it
     * differs from disabledAlpha, so the dimmed value is never saved as the original. Example with
     * disabledAlpha 0.6 and alpha 1.0: disabling saves 1.0 and sets 0.6, a second call keeps 1.0
     * saved, and enabling restores 1.0.
     */
    fun applyDisabledState(view: View) {
        if (!applyAlphaWhenDisabled) {
            return
        }
        if (!view.isEnabled) {
            if (view.alpha != disabledAlpha) {
                originalAlpha = view.alpha
            }
            applyDisabledAlpha(view)
        } else {
            restoreAlpha(view)
        }
    }

    override fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The defaults passed below match the field initializers, so an attribute left out of XML
        // keeps the same value.
        val a = view.context.obtainStyledAttributes(attrs, R.styleable.TintClickEffectHelper, defStyleAttr, 0)
        clickEffectEnabled = a.getBoolean(R.styleable.TintClickEffectHelper_themeClickEffectEnabled, false)
        clickEffectType = a.getInt(R.styleable.TintClickEffectHelper_themeClickEffectType, EFFECT_TYPE_ALPHA)
        clickEffectAlpha = a.getFloat(R.styleable.TintClickEffectHelper_themeClickEffectAlpha, 0.6f)
        clickEffectScale = a.getFloat(R.styleable.TintClickEffectHelper_themeClickEffectScale, 0.99f)
        clickEffectMaskTint = a.getResourceId(R.styleable.TintClickEffectHelper_themeClickEffectMaskTint, 0)
        applyAlphaWhenDisabled = a.getBoolean(R.styleable.TintClickEffectHelper_themeApplyAlphaWhenDisabled, false)
        disabledAlpha = a.getFloat(R.styleable.TintClickEffectHelper_themeDisabledAlpha, 0.6f)
        a.recycle()
        // A view inflated as disabled is dimmed at once; originalAlpha keeps its initial 1f here.
        if (applyAlphaWhenDisabled && !view.isEnabled) {
            applyDisabledAlpha(view)
        }
    }

    private fun applyClickEffect(view: View) {
        // A type outside 0 to 2 applies nothing, and restoreClickEffect likewise restores nothing
        // for it.
        when (clickEffectType) {
            EFFECT_TYPE_ALPHA -> applyNormalAlpha(view)
            EFFECT_TYPE_SCALE -> animateScale(view, clickEffectScale)
            EFFECT_TYPE_TINT -> applyTintColor(view)
        }
    }

    private fun applyDisabledAlpha(view: View) {
        view.alpha = disabledAlpha
    }

    private fun applyNormalAlpha(view: View) {
        view.alpha = clickEffectAlpha
    }

    private fun applyTintColor(view: View) {
        // A mask resource, when set, wins over clickEffectMaskColor.
        val maskColor = if (clickEffectMaskTint == 0) {
            clickEffectMaskColor
        } else {
            ThemeColorUtils.resolveColor(view.context, clickEffectMaskTint)
        }
        // Only two kinds of view are masked: an ImageView through its own image filter, and a
        // ViewGroup through its background. Any other view, or a ViewGroup without a background,
        // gets no visible effect.
        when (view) {
            is ImageView -> {
                val colorFilter = view.colorFilter
                // A filter is cached only when one exists, so restoreColorFilter clears the mask
                // when the cache has nothing for the view.
                colorFilter?.let { filterCache[view] = it }
                view.setColorFilter(maskColor, PorterDuff.Mode.SRC_ATOP)
            }

            is ViewGroup -> {
                val background = view.background
                if (background != null) {
                    val colorFilter = background.colorFilter
                    colorFilter?.let { filterCache[view] = it }
                    background.setColorFilter(maskColor, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Enabled state and the touch come from v, while the click-listener check uses the view
        // this helper was built with.
        if (clickEffectEnabled && v.isEnabled && view.hasOnClickListeners()) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The snapshot is taken before the effect is applied, so the release returns
                    // to the values the view had before the press.
                    originalAlpha = v.alpha
                    originalScaleX = v.scaleX
                    originalScaleY = v.scaleY
                    applyClickEffect(v)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restoreClickEffect(v)
            }
        }
        // Returning false lets the view's own onTouchEvent still handle the event, so clicks and
        // other touch handling go on as usual.
        return false
    }

    private fun restoreAlpha(view: View) {
        // A view that is disabled while disabled-dimming is on stays at disabledAlpha rather than
        // going back to the saved alpha.
        if (applyAlphaWhenDisabled && !view.isEnabled) {
            applyDisabledAlpha(view)
        } else {
            view.alpha = originalAlpha
        }
    }

    private fun restoreClickEffect(view: View) {
        when (clickEffectType) {
            EFFECT_TYPE_ALPHA -> restoreAlpha(view)
            EFFECT_TYPE_SCALE -> animateScale(view, originalScaleX, originalScaleY)
            EFFECT_TYPE_TINT -> restoreColorFilter(view)
        }
    }

    private fun restoreColorFilter(view: View) {
        when (view) {
            is ImageView -> {
                // remove() both returns the saved filter and drops the entry, so a filter left
                // over from an earlier press is never reused.
                val colorFilter = filterCache.remove(view)
                if (colorFilter != null) {
                    view.colorFilter = colorFilter
                } else {
                    view.clearColorFilter()
                }
            }

            is ViewGroup -> {
                val background = view.background
                if (background != null) {
                    val colorFilter = this.filterCache.remove(view)
                    if (colorFilter != null) {
                        background.colorFilter = colorFilter
                    } else {
                        background.clearColorFilter()
                    }
                }
            }
        }
    }


    // 公共方法：设置 TintClickEffect 相关属性
    fun setClickEffectEnabled(enabled: Boolean) {
        // These setters store the value only; what is shown changes at the next press.
        clickEffectEnabled = enabled
    }

    fun setClickEffectType(type: Int) {
        clickEffectType = type
    }

    fun setClickEffectAlpha(alpha: Float) {
        clickEffectAlpha = alpha
    }

    fun setClickEffectScale(scale: Float) {
        clickEffectScale = scale
    }

    /**
     * The mask color used on press from now on, in place of a mask resource.
     */
    fun setClickEffectMaskColor(color: Int) {
        clickEffectMaskColor = color
        clickEffectMaskTint = 0
    }

    fun setAnimationDuration(duration: Long) {
        animationDuration = duration
    }

    fun setDisabledAlpha(alpha: Float) {
        // When dimming is active on a disabled view, the new alpha is shown at once; for example,
        // going from 0.6 to 0.4 redraws the view at 0.4.
        if (disabledAlpha != alpha) {
            disabledAlpha = alpha
            if (applyAlphaWhenDisabled && !view.isEnabled) {
                applyDisabledAlpha(view)
            }
        }
    }

    fun setApplyAlphaWhenDisabled(apply: Boolean) {
        // Turning the flag on dims a disabled view, or restores originalAlpha on an enabled one.
        // Turning it off returns early inside applyDisabledState, so alpha is left as it is.
        if (applyAlphaWhenDisabled != apply) {
            applyAlphaWhenDisabled = apply
            applyDisabledState(view)
        }
    }

    /**
     * Declares the helper's public setters except setAnimationDuration.
     */
    interface TintClickEffectSetter {
        fun setClickEffectEnabled(enabled: Boolean)

        fun setClickEffectType(type: Int)

        fun setClickEffectAlpha(alpha: Float)

        fun setClickEffectScale(scale: Float)

        fun setClickEffectMaskColor(color: Int)

        fun setApplyAlphaWhenDisabled(apply: Boolean)

        fun setDisabledAlpha(alpha: Float)
    }
}

/**
 * Lets callers name the interface without going through the outer class.
 */
typealias TintClickEffectSetter = TintClickEffectHelper.TintClickEffectSetter
