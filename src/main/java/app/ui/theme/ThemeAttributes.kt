/*
 * Bundles three unrelated services behind one object: it supplies a default value by reading from
 * a shared value source, creates MessageDigest engines on request, and releases handles by casting
 * them. The companion object holds integer arrays of attribute identifiers, shared instances and
 * defaults, and two static helpers that copy a Collection into an array. Both helpers trust the
 * iterator rather than the reported size, growing or trimming the array as elements actually
 * arrive, so a collection whose size and contents disagree still copies correctly. The instance
 * methods keep no fields, and all companion values are built once, when the companion is first
 * initialised.
 */
package app.ui.theme

import values.ValueSource

import java.security.MessageDigest
import java.security.Provider

import supplier.ValueSupplier
import supplier.ValueRegistry

import handle.Handle

import core.EngineFactory
import core.Converter
import core.HandleReleaser
import core.Parser

class ThemeAttributes() : ValueSupplier, EngineFactory, HandleReleaser {
    /**
     * The Int argument is ignored; this constructor only delegates to the no-argument one, so both
     * produce objects that behave identically.
     */
    constructor(unused: Int) : this()

    /**
     * The result comes from readValue on whatever ValueSource.INSTANCE.get() returns and may be
     * null, as the return type allows; the local below is never read, so its line matters only for
     * its side effect.
     */
    override fun getDefaultValue(): Any? {
        // Reading the registry field loads its class before the value is fetched
        val registered = ValueRegistry.registered
        // get() is called again on every request, so nothing is cached here and each call sees the
        // current value of the source.
        return ValueSource.INSTANCE.get().readValue()
    }
    fun setCheckedState(state: Boolean) {}
    fun setActivatedState(state: Boolean) {}
    /**
     * With a null provider, MessageDigest.getInstance(algorithm) searches every installed provider
     * in preference order; otherwise only the given provider is asked. An unknown algorithm raises
     * NoSuchAlgorithmException from either branch, and the Any return type means callers must cast
     * to use the digest.
     */
    override fun getMessageDigest(algorithm: String, provider: Provider?): Any {
        return if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
    }
    /**
     * The cast throws ClassCastException when the argument is not a Handle, before release is
     * reached.
     */
    override fun releaseHandle(handle: Any) {
        (handle as Handle).release()
    }

    companion object {
    /**
     * An entry's position is its only index, so inserting or reordering entries changes the index
     * of every later one; in each array the literal integers come first, followed by resource
     * references.
     */
    @JvmField val recyclerViewAttrs = intArrayOf(16842948, 16842987, 16842993, com.obsarix.antitheft.alarm.app.R.attr.fastScrollEnabled, com.obsarix.antitheft.alarm.app.R.attr.fastScrollHorizontalThumbDrawable, com.obsarix.antitheft.alarm.app.R.attr.fastScrollHorizontalTrackDrawable, com.obsarix.antitheft.alarm.app.R.attr.fastScrollVerticalThumbDrawable, com.obsarix.antitheft.alarm.app.R.attr.fastScrollVerticalTrackDrawable, com.obsarix.antitheft.alarm.app.R.attr.layoutManager, com.obsarix.antitheft.alarm.app.R.attr.reverseLayout, com.obsarix.antitheft.alarm.app.R.attr.spanCount, com.obsarix.antitheft.alarm.app.R.attr.stackFromEnd)
    /**
     * INSTANCE and DEFAULT_INSTANCE are built by separate constructor calls, so they are two
     * distinct objects and an identity comparison between them is false.
     */
    @JvmField val INSTANCE = ThemeAttributes()
    @JvmField val scrollingBehaviorAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.layout_scrollEffect, com.obsarix.antitheft.alarm.app.R.attr.layout_scrollFlags, com.obsarix.antitheft.alarm.app.R.attr.layout_scrollInterpolator)
    /**
     * Its first five entries match the first five of coplanarSiblingAttrs, so indexes 0 through 4
     * name the same attributes in both arrays.
     */
    @JvmField val bottomSheetBehaviorAttrs = intArrayOf(16843039, 16843040, 16843840, com.obsarix.antitheft.alarm.app.R.attr.backgroundTint, com.obsarix.antitheft.alarm.app.R.attr.behavior_draggable, com.obsarix.antitheft.alarm.app.R.attr.behavior_expandedOffset, com.obsarix.antitheft.alarm.app.R.attr.behavior_fitToContents, com.obsarix.antitheft.alarm.app.R.attr.behavior_halfExpandedRatio, com.obsarix.antitheft.alarm.app.R.attr.behavior_hideable, com.obsarix.antitheft.alarm.app.R.attr.behavior_peekHeight, com.obsarix.antitheft.alarm.app.R.attr.behavior_saveFlags, com.obsarix.antitheft.alarm.app.R.attr.behavior_significantVelocityThreshold, com.obsarix.antitheft.alarm.app.R.attr.behavior_skipCollapsed, com.obsarix.antitheft.alarm.app.R.attr.gestureInsetBottomIgnored, com.obsarix.antitheft.alarm.app.R.attr.marginLeftSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.marginRightSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.marginTopSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.paddingBottomSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.paddingLeftSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.paddingRightSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.paddingTopSystemWindowInsets, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.shouldRemoveExpandedCorners)
    @JvmField val chipAttrs = intArrayOf(16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, com.obsarix.antitheft.alarm.app.R.attr.checkedIcon, com.obsarix.antitheft.alarm.app.R.attr.checkedIconEnabled, com.obsarix.antitheft.alarm.app.R.attr.checkedIconTint, com.obsarix.antitheft.alarm.app.R.attr.checkedIconVisible, com.obsarix.antitheft.alarm.app.R.attr.chipBackgroundColor, com.obsarix.antitheft.alarm.app.R.attr.chipCornerRadius, com.obsarix.antitheft.alarm.app.R.attr.chipEndPadding, com.obsarix.antitheft.alarm.app.R.attr.chipIcon, com.obsarix.antitheft.alarm.app.R.attr.chipIconEnabled, com.obsarix.antitheft.alarm.app.R.attr.chipIconSize, com.obsarix.antitheft.alarm.app.R.attr.chipIconTint, com.obsarix.antitheft.alarm.app.R.attr.chipIconVisible, com.obsarix.antitheft.alarm.app.R.attr.chipMinHeight, com.obsarix.antitheft.alarm.app.R.attr.chipMinTouchTargetSize, com.obsarix.antitheft.alarm.app.R.attr.chipStartPadding, com.obsarix.antitheft.alarm.app.R.attr.chipStrokeColor, com.obsarix.antitheft.alarm.app.R.attr.chipStrokeWidth, com.obsarix.antitheft.alarm.app.R.attr.chipSurfaceColor, com.obsarix.antitheft.alarm.app.R.attr.closeIcon, com.obsarix.antitheft.alarm.app.R.attr.closeIconEnabled, com.obsarix.antitheft.alarm.app.R.attr.closeIconEndPadding, com.obsarix.antitheft.alarm.app.R.attr.closeIconSize, com.obsarix.antitheft.alarm.app.R.attr.closeIconStartPadding, com.obsarix.antitheft.alarm.app.R.attr.closeIconTint, com.obsarix.antitheft.alarm.app.R.attr.closeIconVisible, com.obsarix.antitheft.alarm.app.R.attr.ensureMinTouchTargetSize, com.obsarix.antitheft.alarm.app.R.attr.hideMotionSpec, com.obsarix.antitheft.alarm.app.R.attr.iconEndPadding, com.obsarix.antitheft.alarm.app.R.attr.iconStartPadding, com.obsarix.antitheft.alarm.app.R.attr.rippleColor, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.showMotionSpec, com.obsarix.antitheft.alarm.app.R.attr.textEndPadding, com.obsarix.antitheft.alarm.app.R.attr.textStartPadding)
    @JvmField val clockFaceAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.clockFaceBackgroundColor, com.obsarix.antitheft.alarm.app.R.attr.clockNumberTextColor)
    @JvmField val clockHandAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.clockHandColor, com.obsarix.antitheft.alarm.app.R.attr.materialCircleRadius, com.obsarix.antitheft.alarm.app.R.attr.selectorSize)
    @JvmField val floatingActionButtonBehaviorAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.behavior_autoHide, com.obsarix.antitheft.alarm.app.R.attr.behavior_autoShrink)
    /**
     * A one-entry array whose index 0 holds the same attribute as index 0 of
     * floatingActionButtonBehaviorAttrs.
     */
    @JvmField val autoHideAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.behavior_autoHide)
    @JvmField val foregroundAttrs = intArrayOf(16843017, 16843264, com.obsarix.antitheft.alarm.app.R.attr.foregroundInsidePadding)
    @JvmField val simpleItemAttrs = intArrayOf(16843296, 16843916, com.obsarix.antitheft.alarm.app.R.attr.simpleItemLayout, com.obsarix.antitheft.alarm.app.R.attr.simpleItemSelectedColor, com.obsarix.antitheft.alarm.app.R.attr.simpleItemSelectedRippleColor, com.obsarix.antitheft.alarm.app.R.attr.simpleItems)
    @JvmField val materialButtonAttrs = intArrayOf(16842964, 16843191, 16843192, 16843193, 16843194, 16843237, com.obsarix.antitheft.alarm.app.R.attr.backgroundTint, com.obsarix.antitheft.alarm.app.R.attr.backgroundTintMode, com.obsarix.antitheft.alarm.app.R.attr.cornerRadius, com.obsarix.antitheft.alarm.app.R.attr.elevation, com.obsarix.antitheft.alarm.app.R.attr.icon, com.obsarix.antitheft.alarm.app.R.attr.iconGravity, com.obsarix.antitheft.alarm.app.R.attr.iconPadding, com.obsarix.antitheft.alarm.app.R.attr.iconSize, com.obsarix.antitheft.alarm.app.R.attr.iconTint, com.obsarix.antitheft.alarm.app.R.attr.iconTintMode, com.obsarix.antitheft.alarm.app.R.attr.rippleColor, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.strokeColor, com.obsarix.antitheft.alarm.app.R.attr.strokeWidth, com.obsarix.antitheft.alarm.app.R.attr.toggleCheckedStateOnClick)
    @JvmField val materialButtonToggleGroupAttrs = intArrayOf(16842766, com.obsarix.antitheft.alarm.app.R.attr.checkedButton, com.obsarix.antitheft.alarm.app.R.attr.selectionRequired, com.obsarix.antitheft.alarm.app.R.attr.singleSelection)
    @JvmField val calendarAttrs = intArrayOf(16843277, com.obsarix.antitheft.alarm.app.R.attr.dayInvalidStyle, com.obsarix.antitheft.alarm.app.R.attr.daySelectedStyle, com.obsarix.antitheft.alarm.app.R.attr.dayStyle, com.obsarix.antitheft.alarm.app.R.attr.dayTodayStyle, com.obsarix.antitheft.alarm.app.R.attr.nestedScrollable, com.obsarix.antitheft.alarm.app.R.attr.rangeFillColor, com.obsarix.antitheft.alarm.app.R.attr.yearSelectedStyle, com.obsarix.antitheft.alarm.app.R.attr.yearStyle, com.obsarix.antitheft.alarm.app.R.attr.yearTodayStyle)
    @JvmField val shapeableItemAttrs = intArrayOf(16843191, 16843192, 16843193, 16843194, com.obsarix.antitheft.alarm.app.R.attr.itemFillColor, com.obsarix.antitheft.alarm.app.R.attr.itemShapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.itemShapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.itemStrokeColor, com.obsarix.antitheft.alarm.app.R.attr.itemStrokeWidth, com.obsarix.antitheft.alarm.app.R.attr.itemTextColor)
    @JvmField val materialCheckBoxAttrs = intArrayOf(16843015, com.obsarix.antitheft.alarm.app.R.attr.buttonCompat, com.obsarix.antitheft.alarm.app.R.attr.buttonIcon, com.obsarix.antitheft.alarm.app.R.attr.buttonIconTint, com.obsarix.antitheft.alarm.app.R.attr.buttonIconTintMode, com.obsarix.antitheft.alarm.app.R.attr.buttonTint, com.obsarix.antitheft.alarm.app.R.attr.centerIfNoTextEnabled, com.obsarix.antitheft.alarm.app.R.attr.checkedState, com.obsarix.antitheft.alarm.app.R.attr.errorAccessibilityLabel, com.obsarix.antitheft.alarm.app.R.attr.errorShown, com.obsarix.antitheft.alarm.app.R.attr.useMaterialThemeColors)
    /**
     * Both entries also appear in materialCheckBoxAttrs, but there at indexes 5 and 10 rather than
     * 0 and 1, so an index cannot be carried from one array to the other.
     */
    @JvmField val materialCheckBoxTintAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.buttonTint, com.obsarix.antitheft.alarm.app.R.attr.useMaterialThemeColors)
    @JvmField val shapeAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay)
    @JvmField val lineHeightAttrs = intArrayOf(16843958, 16844159, com.obsarix.antitheft.alarm.app.R.attr.lineHeight)
    /**
     * Differs from lineHeightAttrs only at index 0; indexes 1 and 2 hold the same identifiers in
     * both arrays.
     */
    @JvmField val lineHeightCompatAttrs = intArrayOf(16842804, 16844159, com.obsarix.antitheft.alarm.app.R.attr.lineHeight)
    @JvmField val toolbarAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.logoAdjustViewBounds, com.obsarix.antitheft.alarm.app.R.attr.logoScaleType, com.obsarix.antitheft.alarm.app.R.attr.navigationIconTint, com.obsarix.antitheft.alarm.app.R.attr.subtitleCentered, com.obsarix.antitheft.alarm.app.R.attr.titleCentered)
    @JvmField val navigationViewAttrs = intArrayOf(16842931, 16842964, 16842973, 16843039, com.obsarix.antitheft.alarm.app.R.attr.bottomInsetScrimEnabled, com.obsarix.antitheft.alarm.app.R.attr.dividerInsetEnd, com.obsarix.antitheft.alarm.app.R.attr.dividerInsetStart, com.obsarix.antitheft.alarm.app.R.attr.drawerLayoutCornerSize, com.obsarix.antitheft.alarm.app.R.attr.elevation, com.obsarix.antitheft.alarm.app.R.attr.headerLayout, com.obsarix.antitheft.alarm.app.R.attr.itemBackground, com.obsarix.antitheft.alarm.app.R.attr.itemHorizontalPadding, com.obsarix.antitheft.alarm.app.R.attr.itemIconPadding, com.obsarix.antitheft.alarm.app.R.attr.itemIconSize, com.obsarix.antitheft.alarm.app.R.attr.itemIconTint, com.obsarix.antitheft.alarm.app.R.attr.itemMaxLines, com.obsarix.antitheft.alarm.app.R.attr.itemRippleColor, com.obsarix.antitheft.alarm.app.R.attr.itemShapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.itemShapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.itemShapeFillColor, com.obsarix.antitheft.alarm.app.R.attr.itemShapeInsetBottom, com.obsarix.antitheft.alarm.app.R.attr.itemShapeInsetEnd, com.obsarix.antitheft.alarm.app.R.attr.itemShapeInsetStart, com.obsarix.antitheft.alarm.app.R.attr.itemShapeInsetTop, com.obsarix.antitheft.alarm.app.R.attr.itemTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.itemTextColor, com.obsarix.antitheft.alarm.app.R.attr.itemVerticalPadding, com.obsarix.antitheft.alarm.app.R.attr.menu, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.subheaderColor, com.obsarix.antitheft.alarm.app.R.attr.subheaderInsetEnd, com.obsarix.antitheft.alarm.app.R.attr.subheaderInsetStart, com.obsarix.antitheft.alarm.app.R.attr.subheaderTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.topInsetScrimEnabled)
    @JvmField val circleRadiusAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.materialCircleRadius)
    @JvmField val insetForegroundAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.insetForeground)
    @JvmField val overlapTopBehaviorAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.behavior_overlapTop)
    @JvmField val shapeCornerAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.cornerFamily, com.obsarix.antitheft.alarm.app.R.attr.cornerFamilyBottomLeft, com.obsarix.antitheft.alarm.app.R.attr.cornerFamilyBottomRight, com.obsarix.antitheft.alarm.app.R.attr.cornerFamilyTopLeft, com.obsarix.antitheft.alarm.app.R.attr.cornerFamilyTopRight, com.obsarix.antitheft.alarm.app.R.attr.cornerSize, com.obsarix.antitheft.alarm.app.R.attr.cornerSizeBottomLeft, com.obsarix.antitheft.alarm.app.R.attr.cornerSizeBottomRight, com.obsarix.antitheft.alarm.app.R.attr.cornerSizeTopLeft, com.obsarix.antitheft.alarm.app.R.attr.cornerSizeTopRight)
    @JvmField val coplanarSiblingAttrs = intArrayOf(16843039, 16843040, 16843840, com.obsarix.antitheft.alarm.app.R.attr.backgroundTint, com.obsarix.antitheft.alarm.app.R.attr.behavior_draggable, com.obsarix.antitheft.alarm.app.R.attr.coplanarSiblingViewId, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay)
    @JvmField val snackbarAttrs = intArrayOf(16843039, com.obsarix.antitheft.alarm.app.R.attr.actionTextColorAlpha, com.obsarix.antitheft.alarm.app.R.attr.animationMode, com.obsarix.antitheft.alarm.app.R.attr.backgroundOverlayColorAlpha, com.obsarix.antitheft.alarm.app.R.attr.backgroundTint, com.obsarix.antitheft.alarm.app.R.attr.backgroundTintMode, com.obsarix.antitheft.alarm.app.R.attr.elevation, com.obsarix.antitheft.alarm.app.R.attr.maxActionInlineWidth, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay)
    @JvmField val textAppearanceAttrs = intArrayOf(16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, com.obsarix.antitheft.alarm.app.R.attr.fontFamily, com.obsarix.antitheft.alarm.app.R.attr.fontVariationSettings, com.obsarix.antitheft.alarm.app.R.attr.textAllCaps, com.obsarix.antitheft.alarm.app.R.attr.textLocale)
    @JvmField val textInputFocusAttrs = intArrayOf(com.obsarix.antitheft.alarm.app.R.attr.textInputLayoutFocusedRectEnabled)
    @JvmField val textInputLayoutAttrs = intArrayOf(16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, com.obsarix.antitheft.alarm.app.R.attr.boxBackgroundColor, com.obsarix.antitheft.alarm.app.R.attr.boxBackgroundMode, com.obsarix.antitheft.alarm.app.R.attr.boxCollapsedPaddingTop, com.obsarix.antitheft.alarm.app.R.attr.boxCornerRadiusBottomEnd, com.obsarix.antitheft.alarm.app.R.attr.boxCornerRadiusBottomStart, com.obsarix.antitheft.alarm.app.R.attr.boxCornerRadiusTopEnd, com.obsarix.antitheft.alarm.app.R.attr.boxCornerRadiusTopStart, com.obsarix.antitheft.alarm.app.R.attr.boxStrokeColor, com.obsarix.antitheft.alarm.app.R.attr.boxStrokeErrorColor, com.obsarix.antitheft.alarm.app.R.attr.boxStrokeWidth, com.obsarix.antitheft.alarm.app.R.attr.boxStrokeWidthFocused, com.obsarix.antitheft.alarm.app.R.attr.counterEnabled, com.obsarix.antitheft.alarm.app.R.attr.counterMaxLength, com.obsarix.antitheft.alarm.app.R.attr.counterOverflowTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.counterOverflowTextColor, com.obsarix.antitheft.alarm.app.R.attr.counterTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.counterTextColor, com.obsarix.antitheft.alarm.app.R.attr.endIconCheckable, com.obsarix.antitheft.alarm.app.R.attr.endIconContentDescription, com.obsarix.antitheft.alarm.app.R.attr.endIconDrawable, com.obsarix.antitheft.alarm.app.R.attr.endIconMinSize, com.obsarix.antitheft.alarm.app.R.attr.endIconMode, com.obsarix.antitheft.alarm.app.R.attr.endIconScaleType, com.obsarix.antitheft.alarm.app.R.attr.endIconTint, com.obsarix.antitheft.alarm.app.R.attr.endIconTintMode, com.obsarix.antitheft.alarm.app.R.attr.errorAccessibilityLiveRegion, com.obsarix.antitheft.alarm.app.R.attr.errorContentDescription, com.obsarix.antitheft.alarm.app.R.attr.errorEnabled, com.obsarix.antitheft.alarm.app.R.attr.errorIconDrawable, com.obsarix.antitheft.alarm.app.R.attr.errorIconTint, com.obsarix.antitheft.alarm.app.R.attr.errorIconTintMode, com.obsarix.antitheft.alarm.app.R.attr.errorTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.errorTextColor, com.obsarix.antitheft.alarm.app.R.attr.expandedHintEnabled, com.obsarix.antitheft.alarm.app.R.attr.helperText, com.obsarix.antitheft.alarm.app.R.attr.helperTextEnabled, com.obsarix.antitheft.alarm.app.R.attr.helperTextTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.helperTextTextColor, com.obsarix.antitheft.alarm.app.R.attr.hintAnimationEnabled, com.obsarix.antitheft.alarm.app.R.attr.hintEnabled, com.obsarix.antitheft.alarm.app.R.attr.hintTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.hintTextColor, com.obsarix.antitheft.alarm.app.R.attr.passwordToggleContentDescription, com.obsarix.antitheft.alarm.app.R.attr.passwordToggleDrawable, com.obsarix.antitheft.alarm.app.R.attr.passwordToggleEnabled, com.obsarix.antitheft.alarm.app.R.attr.passwordToggleTint, com.obsarix.antitheft.alarm.app.R.attr.passwordToggleTintMode, com.obsarix.antitheft.alarm.app.R.attr.placeholderText, com.obsarix.antitheft.alarm.app.R.attr.placeholderTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.placeholderTextColor, com.obsarix.antitheft.alarm.app.R.attr.prefixText, com.obsarix.antitheft.alarm.app.R.attr.prefixTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.prefixTextColor, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearance, com.obsarix.antitheft.alarm.app.R.attr.shapeAppearanceOverlay, com.obsarix.antitheft.alarm.app.R.attr.startIconCheckable, com.obsarix.antitheft.alarm.app.R.attr.startIconContentDescription, com.obsarix.antitheft.alarm.app.R.attr.startIconDrawable, com.obsarix.antitheft.alarm.app.R.attr.startIconMinSize, com.obsarix.antitheft.alarm.app.R.attr.startIconScaleType, com.obsarix.antitheft.alarm.app.R.attr.startIconTint, com.obsarix.antitheft.alarm.app.R.attr.startIconTintMode, com.obsarix.antitheft.alarm.app.R.attr.suffixText, com.obsarix.antitheft.alarm.app.R.attr.suffixTextAppearance, com.obsarix.antitheft.alarm.app.R.attr.suffixTextColor)
    @JvmField val themeEnforcementAttrs = intArrayOf(16842804, com.obsarix.antitheft.alarm.app.R.attr.enforceMaterialTheme, com.obsarix.antitheft.alarm.app.R.attr.enforceTextAppearance)
    /**
     * toObjectArray returns this single shared zero-length instance for every empty result, so two
     * empty results compare equal by identity.
     */
    @JvmField val EMPTY_ARRAY = arrayOfNulls<Any>(0)
    @JvmField val DEFAULT_INSTANCE = ThemeAttributes()
    @JvmField val DEFAULT_CONVERTER = Converter(2)
    @JvmField val DEFAULT_PARSER = Parser()

    /**
     * Copies the elements into a fresh Array<Any?> whose final length equals the number the
     * iterator yields, using size only as the first capacity. Example with size 3 and four
     * elements: after index 2 is written the array is full and hasNext is true, so it grows to (3
     * * 3 + 1) ushr 1 = 5; index 3 is written, count 4 is below 5 and no element remains, so
     * copyOf(4) returns exactly four.
     */
    @JvmStatic
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val length = collection.size
        // A reported size of 0 skips the iterator completely, so any elements it might still yield
        // are not copied.
        if (length != 0) {
            val it = collection.iterator()
            // A non-zero size with an already exhausted iterator also ends at EMPTY_ARRAY.
            if (it.hasNext()) {
                var result = arrayOfNulls<Any>(length)
                var i = 0
                while (true) {
                    // count is the number of elements stored once this write completes, and also
                    // the next slot to fill.
                    val count = i + 1
                    result[i] = it.next()
                    // Only a full array needs to grow; a partly filled one is checked for the end
                    // in the else branch.
                    if (count >= result.size) {
                        if (!it.hasNext()) {
                            return result
                        }
                        // Same growth rule and overflow cap as toTypedArray below, where the
                        // arithmetic is worked through with numbers.
                        var newSize = (count * 3 + 1) ushr 1
                        if (newSize <= count) {
                            if (count >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        // copyOf pads the added slots with null; they are either filled on later
                        // passes or cut away by the trim below.
                        result = result.copyOf(newSize)
                    } else if (!it.hasNext()) {
                        // Trims the spare capacity, so the returned length equals the elements
                        // yielded. Example: size 3 with two elements gives length 2. The array is
                        // always fresh here, so no null end marker is ever written.
                        result = result.copyOf(count)
                        return result
                    }
                    i = count
                }
            }
        }
        // Reached only when the size is 0 or the iterator yields nothing.
        return EMPTY_ARRAY
    }

    /**
     * Follows the contract of Collection.toArray(T[]): when the given array is long enough it is
     * filled in place and null is written just after the last element if room remains; otherwise a
     * new array of the same runtime component type is made. Example: a length-5 array and three
     * elements fill slots 0 to 2, then slot 3 is set to null and the same array returns.
     */
    @JvmStatic
    fun toTypedArray(collection: Collection<*>, result: Array<Any?>): Array<Any?> {
        var component = result
        val length = collection.size
        // For an empty collection the array comes back with its length unchanged and slot 0
        // cleared, which marks zero elements; slots after 0 keep their old contents.
        if (length == 0) {
            if (component.size > 0) {
                component[0] = null
            }
            return component
        }
        val it = collection.iterator()
        // A non-zero size with an empty iterator is handled exactly like the empty case above.
        if (!it.hasNext()) {
            if (component.size > 0) {
                component[0] = null
            }
            return component
        }
        // Only a size larger than the given array forces a new one; an equal size fills the
        // caller's array with no room for a null marker.
        if (length > component.size) {
            // The component type comes from the runtime class, so a caller passing an array of
            // String receives an array of String back. An element not of that type then makes the
            // store below throw ArrayStoreException.
            val solidifiedComponentType = component.javaClass.componentType
            component = java.lang.reflect.Array.newInstance(solidifiedComponentType, length) as Array<Any?>
        }
        var i = 0
        // Invariant: i is the slot being written and count is the number of elements stored so far.
        // The reported size is only a starting capacity. Extra elements grow the array, and fewer
        // elements trim it or mark the end.
        while (true) {
            val count = i + 1
            // Writes into either the caller's array or one allocated here; which one it is decides
            // how the loop ends.
            component[i] = it.next()
            // The array is full; finishing here returns it with no end marker, because none fits.
            if (count >= component.size) {
                if (!it.hasNext()) {
                    return component
                }
                // Grow by about half plus one: when 10 slots are full, (10 * 3 + 1) ushr 1 = 15.
                // The unsigned shift keeps the result right while 3 * count + 1 passes Int.MAX_VALUE
                // but stays below 2^32. For count = 1,000,000,000 the sum 3,000,000,001 is negative
                // as an Int, yet the shift still gives 1,500,000,000.
                var newSize = (count * 3 + 1) ushr 1
                // The new size is no larger than the old only when 3 * count + 1 has wrapped past
                // 2^32. In that case jump straight to the cap. Once the array already holds
                // 2147483645 elements, no larger array can be made, so fail with OutOfMemoryError.
                if (newSize <= count) {
                    if (count >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                // copyOf keeps the runtime component type and returns a new array, so from here on
                // component is never the caller's array.
                component = component.copyOf(newSize)
            } else if (!it.hasNext()) {
                // Still writing into the caller's array: count is below its length on this branch,
                // so slot count is in range and receives null to mark where the elements end.
                // Example: length 5, two elements yielded, slot 2 becomes null.
                if (component === result) {
                    component[count] = null
                    return component
                }
                // An array made by this method is trimmed to exactly count elements instead, so
                // the result needs no marker. Example: capacity 5 after growth with four elements
                // gives length 4.
                component = component.copyOf(count)
                return component
            }
            // Advance to the next free slot; the loop leaves only through a return or the
            // OutOfMemoryError.
            i = count
        }
    }
    }
}
