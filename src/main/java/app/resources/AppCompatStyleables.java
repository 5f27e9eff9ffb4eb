/*
 * Holds fixed tables of attribute resource IDs, grouped by widget going by the attributes each
 * holds, with platform entries from android.R.attr and the app's own R.attr entries side by side,
 * plus static helpers that write numbers into a ByteBuffer as big-endian bytes. The fixed-point
 * writers scale a double by 2^30, 2^16 or 2^8, truncate it to an integer and put its bytes from
 * high to low. The unsigned writers first mask the value to 8, 16 or 24 bits, and the 24-bit
 * writer reuses the 16-bit one. The class also implements three interfaces through a(), c() and
 * g(), which delegate to other objects or build a new TreeMap. It declares no instance fields, so
 * its two static instances behave identically.
 */
package app.resources;

import c5.s9_2;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import g7.f0_2;

import h5.v2_2;
import h5.w2_2;
import h5.x2_2;

import java.nio.ByteBuffer;
import java.util.TreeMap;

/**
 * Has no instance fields and only the implicit constructor, so every instance is interchangeable
 * and the interface methods depend only on what they call.
 */
public final class AppCompatStyleables implements b7.f_2, v2_2, j8.i_2 {

        /**
         * Created during class initialization before the arrays below are assigned, which is
         * harmless because construction reads no static state.
         */
        public static final AppCompatStyleables instance = new AppCompatStyleables();
        /**
         * Position matters: when an array like this is passed to obtainStyledAttributes, each
         * value comes back at the index of its ID here, so title is read at 27 and titleTextStyle
         * at 28, and inserting or reordering entries shifts every later index.
         */
        public static final int[] actionBarAttrs = {com.dalnovan.project502.android.R.attr.background, com.dalnovan.project502.android.R.attr.backgroundSplit,
                com.dalnovan.project502.android.R.attr.backgroundStacked, com.dalnovan.project502.android.R.attr.contentInsetEnd, com.dalnovan.project502.android.R.attr.contentInsetEndWithActions,
                com.dalnovan.project502.android.R.attr.contentInsetLeft, com.dalnovan.project502.android.R.attr.contentInsetRight, com.dalnovan.project502.android.R.attr.contentInsetStart,
                com.dalnovan.project502.android.R.attr.contentInsetStartWithNavigation, com.dalnovan.project502.android.R.attr.customNavigationLayout, com.dalnovan.project502.android.R.attr.displayOptions,
                com.dalnovan.project502.android.R.attr.divider, com.dalnovan.project502.android.R.attr.elevation, com.dalnovan.project502.android.R.attr.height, com.dalnovan.project502.android.R.attr.hideOnContentScroll,
                com.dalnovan.project502.android.R.attr.homeAsUpIndicator, com.dalnovan.project502.android.R.attr.homeLayout, com.dalnovan.project502.android.R.attr.icon, com.dalnovan.project502.android.R.attr.indeterminateProgressStyle,
                com.dalnovan.project502.android.R.attr.itemPadding, com.dalnovan.project502.android.R.attr.logo, com.dalnovan.project502.android.R.attr.navigationMode, com.dalnovan.project502.android.R.attr.popupTheme,
                com.dalnovan.project502.android.R.attr.progressBarPadding, com.dalnovan.project502.android.R.attr.progressBarStyle, com.dalnovan.project502.android.R.attr.subtitle,
                com.dalnovan.project502.android.R.attr.subtitleTextStyle, com.dalnovan.project502.android.R.attr.title, com.dalnovan.project502.android.R.attr.titleTextStyle};
        /**
         * Single-entry tables like this one and the next are read at index 0.
         */
        public static final int[] layoutGravityAttrs = {android.R.attr.layout_gravity};
        public static final int[] minWidthAttrs = {android.R.attr.minWidth};
        /**
         * Reuses several IDs from the action bar table at different positions; height is index 3
         * here but 13 there, so indexes from one table must not be used with another.
         */
        public static final int[] actionModeAttrs = {com.dalnovan.project502.android.R.attr.background, com.dalnovan.project502.android.R.attr.backgroundSplit,
                com.dalnovan.project502.android.R.attr.closeItemLayout, com.dalnovan.project502.android.R.attr.height, com.dalnovan.project502.android.R.attr.subtitleTextStyle,
                com.dalnovan.project502.android.R.attr.titleTextStyle};
        /**
         * The platform layout attribute sits at index 0, ahead of seven app attributes at 1 to 7.
         */
        public static final int[] alertDialogAttrs = {android.R.attr.layout, com.dalnovan.project502.android.R.attr.buttonIconDimen, com.dalnovan.project502.android.R.attr.buttonPanelSideLayout,
                com.dalnovan.project502.android.R.attr.listItemLayout, com.dalnovan.project502.android.R.attr.listLayout,
                com.dalnovan.project502.android.R.attr.multiChoiceItemLayout, com.dalnovan.project502.android.R.attr.showTitle, com.dalnovan.project502.android.R.attr.singleChoiceItemLayout};
        /**
         * A platform attribute at index 0 is followed by the app's Compat, tint and tint-mode
         * attributes, so the platform and app values can each be read separately; the next table
         * follows the same shape.
         */
        public static final int[] imageViewAttrs = {android.R.attr.src, com.dalnovan.project502.android.R.attr.srcCompat,
                com.dalnovan.project502.android.R.attr.tint, com.dalnovan.project502.android.R.attr.tintMode};
        public static final int[] seekBarAttrs = {android.R.attr.thumb, com.dalnovan.project502.android.R.attr.tickMark,
                com.dalnovan.project502.android.R.attr.tickMarkTint, com.dalnovan.project502.android.R.attr.tickMarkTintMode};
        /**
         * Contains only platform attributes: the text appearance at 0 and six compound-drawable
         * positions at 1 to 6.
         */
        public static final int[] textAppearanceAttrs = {android.R.attr.textAppearance, android.R.attr.drawableTop, android.R.attr.drawableBottom,
                android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.drawableStart, android.R.attr.drawableEnd};
        /**
         * Its 22 entries pair the platform textAppearance at 0 with app-side drawable*Compat
         * entries, which are IDs distinct from the platform drawable attributes in the previous
         * table.
         */
        public static final int[] appCompatTextViewAttrs = {android.R.attr.textAppearance, com.dalnovan.project502.android.R.attr.autoSizeMaxTextSize, com.dalnovan.project502.android.R.attr.autoSizeMinTextSize,
                com.dalnovan.project502.android.R.attr.autoSizePresetSizes, com.dalnovan.project502.android.R.attr.autoSizeStepGranularity, com.dalnovan.project502.android.R.attr.autoSizeTextType, com.dalnovan.project502.android.R.attr.drawableBottomCompat,
                com.dalnovan.project502.android.R.attr.drawableEndCompat, com.dalnovan.project502.android.R.attr.drawableLeftCompat, com.dalnovan.project502.android.R.attr.drawableRightCompat, com.dalnovan.project502.android.R.attr.drawableStartCompat,
                com.dalnovan.project502.android.R.attr.drawableTint, com.dalnovan.project502.android.R.attr.drawableTintMode, com.dalnovan.project502.android.R.attr.drawableTopCompat, com.dalnovan.project502.android.R.attr.emojiCompatEnabled,
                com.dalnovan.project502.android.R.attr.firstBaselineToTopHeight, com.dalnovan.project502.android.R.attr.fontFamily, com.dalnovan.project502.android.R.attr.fontVariationSettings, com.dalnovan.project502.android.R.attr.lastBaselineToBottomHeight,
                com.dalnovan.project502.android.R.attr.lineHeight, com.dalnovan.project502.android.R.attr.textAllCaps, com.dalnovan.project502.android.R.attr.textLocale};
        /**
         * Starts with two platform window attributes at indexes 0 and 1, and every later entry is
         * one of the app's theme attributes, ending with windowNoTitle.
         */
        public static final int[] appCompatThemeAttrs = {android.R.attr.windowIsFloating, android.R.attr.windowAnimationStyle,
                com.dalnovan.project502.android.R.attr.actionBarDivider, com.dalnovan.project502.android.R.attr.actionBarItemBackground, com.dalnovan.project502.android.R.attr.actionBarPopupTheme,
                com.dalnovan.project502.android.R.attr.actionBarSize, com.dalnovan.project502.android.R.attr.actionBarSplitStyle, com.dalnovan.project502.android.R.attr.actionBarStyle, com.dalnovan.project502.android.R.attr.actionBarTabBarStyle,
                com.dalnovan.project502.android.R.attr.actionBarTabStyle, com.dalnovan.project502.android.R.attr.actionBarTabTextStyle, com.dalnovan.project502.android.R.attr.actionBarTheme, com.dalnovan.project502.android.R.attr.actionBarWidgetTheme,
                com.dalnovan.project502.android.R.attr.actionButtonStyle, com.dalnovan.project502.android.R.attr.actionDropDownStyle, com.dalnovan.project502.android.R.attr.actionMenuTextAppearance,
                com.dalnovan.project502.android.R.attr.actionMenuTextColor, com.dalnovan.project502.android.R.attr.actionModeBackground, com.dalnovan.project502.android.R.attr.actionModeCloseButtonStyle,
                com.dalnovan.project502.android.R.attr.actionModeCloseContentDescription, com.dalnovan.project502.android.R.attr.actionModeCloseDrawable, com.dalnovan.project502.android.R.attr.actionModeCopyDrawable,
                com.dalnovan.project502.android.R.attr.actionModeCutDrawable, com.dalnovan.project502.android.R.attr.actionModeFindDrawable, com.dalnovan.project502.android.R.attr.actionModePasteDrawable,
                com.dalnovan.project502.android.R.attr.actionModePopupWindowStyle, com.dalnovan.project502.android.R.attr.actionModeSelectAllDrawable, com.dalnovan.project502.android.R.attr.actionModeShareDrawable,
                com.dalnovan.project502.android.R.attr.actionModeSplitBackground, com.dalnovan.project502.android.R.attr.actionModeStyle, com.dalnovan.project502.android.R.attr.actionModeTheme,
                com.dalnovan.project502.android.R.attr.actionModeWebSearchDrawable, com.dalnovan.project502.android.R.attr.actionOverflowButtonStyle, com.dalnovan.project502.android.R.attr.actionOverflowMenuStyle,
                com.dalnovan.project502.android.R.attr.activityChooserViewStyle, com.dalnovan.project502.android.R.attr.alertDialogButtonGroupStyle, com.dalnovan.project502.android.R.attr.alertDialogCenterButtons,
                com.dalnovan.project502.android.R.attr.alertDialogStyle, com.dalnovan.project502.android.R.attr.alertDialogTheme, com.dalnovan.project502.android.R.attr.autoCompleteTextViewStyle, com.dalnovan.project502.android.R.attr.borderlessButtonStyle,
                com.dalnovan.project502.android.R.attr.buttonBarButtonStyle, com.dalnovan.project502.android.R.attr.buttonBarNegativeButtonStyle, com.dalnovan.project502.android.R.attr.buttonBarNeutralButtonStyle,
                com.dalnovan.project502.android.R.attr.buttonBarPositiveButtonStyle, com.dalnovan.project502.android.R.attr.buttonBarStyle, com.dalnovan.project502.android.R.attr.buttonStyle, com.dalnovan.project502.android.R.attr.buttonStyleSmall,
                com.dalnovan.project502.android.R.attr.checkboxStyle, com.dalnovan.project502.android.R.attr.checkedTextViewStyle, com.dalnovan.project502.android.R.attr.colorAccent, com.dalnovan.project502.android.R.attr.colorBackgroundFloating,
                com.dalnovan.project502.android.R.attr.colorButtonNormal, com.dalnovan.project502.android.R.attr.colorControlActivated, com.dalnovan.project502.android.R.attr.colorControlHighlight,
                com.dalnovan.project502.android.R.attr.colorControlNormal, com.dalnovan.project502.android.R.attr.colorError, com.dalnovan.project502.android.R.attr.colorPrimary, com.dalnovan.project502.android.R.attr.colorPrimaryDark,
                com.dalnovan.project502.android.R.attr.colorSwitchThumbNormal, com.dalnovan.project502.android.R.attr.controlBackground, com.dalnovan.project502.android.R.attr.dialogCornerRadius,
                com.dalnovan.project502.android.R.attr.dialogPreferredPadding, com.dalnovan.project502.android.R.attr.dialogTheme, com.dalnovan.project502.android.R.attr.dividerHorizontal, com.dalnovan.project502.android.R.attr.dividerVertical,
                com.dalnovan.project502.android.R.attr.dropDownListViewStyle, com.dalnovan.project502.android.R.attr.dropdownListPreferredItemHeight, com.dalnovan.project502.android.R.attr.editTextBackground, com.dalnovan.project502.android.R.attr.editTextColor,
                com.dalnovan.project502.android.R.attr.editTextStyle, com.dalnovan.project502.android.R.attr.homeAsUpIndicator, com.dalnovan.project502.android.R.attr.imageButtonStyle,
                com.dalnovan.project502.android.R.attr.listChoiceBackgroundIndicator, com.dalnovan.project502.android.R.attr.listChoiceIndicatorMultipleAnimated, com.dalnovan.project502.android.R.attr.listChoiceIndicatorSingleAnimated,
                com.dalnovan.project502.android.R.attr.listDividerAlertDialog, com.dalnovan.project502.android.R.attr.listMenuViewStyle, com.dalnovan.project502.android.R.attr.listPopupWindowStyle,
                com.dalnovan.project502.android.R.attr.listPreferredItemHeight, com.dalnovan.project502.android.R.attr.listPreferredItemHeightLarge, com.dalnovan.project502.android.R.attr.listPreferredItemHeightSmall,
                com.dalnovan.project502.android.R.attr.listPreferredItemPaddingEnd, com.dalnovan.project502.android.R.attr.listPreferredItemPaddingLeft, com.dalnovan.project502.android.R.attr.listPreferredItemPaddingRight,
                com.dalnovan.project502.android.R.attr.listPreferredItemPaddingStart, com.dalnovan.project502.android.R.attr.panelBackground, com.dalnovan.project502.android.R.attr.panelMenuListTheme, com.dalnovan.project502.android.R.attr.panelMenuListWidth,
                com.dalnovan.project502.android.R.attr.popupMenuStyle, com.dalnovan.project502.android.R.attr.popupWindowStyle, com.dalnovan.project502.android.R.attr.radioButtonStyle, com.dalnovan.project502.android.R.attr.ratingBarStyle,
                com.dalnovan.project502.android.R.attr.ratingBarStyleIndicator, com.dalnovan.project502.android.R.attr.ratingBarStyleSmall, com.dalnovan.project502.android.R.attr.searchViewStyle, com.dalnovan.project502.android.R.attr.seekBarStyle,
                com.dalnovan.project502.android.R.attr.selectableItemBackground, com.dalnovan.project502.android.R.attr.selectableItemBackgroundBorderless, com.dalnovan.project502.android.R.attr.spinnerDropDownItemStyle,
                com.dalnovan.project502.android.R.attr.spinnerStyle, com.dalnovan.project502.android.R.attr.switchStyle, com.dalnovan.project502.android.R.attr.textAppearanceLargePopupMenu, com.dalnovan.project502.android.R.attr.textAppearanceListItem,
                com.dalnovan.project502.android.R.attr.textAppearanceListItemSecondary, com.dalnovan.project502.android.R.attr.textAppearanceListItemSmall, com.dalnovan.project502.android.R.attr.textAppearancePopupMenuHeader,
                com.dalnovan.project502.android.R.attr.textAppearanceSearchResultSubtitle, com.dalnovan.project502.android.R.attr.textAppearanceSearchResultTitle, com.dalnovan.project502.android.R.attr.textAppearanceSmallPopupMenu,
                com.dalnovan.project502.android.R.attr.textColorAlertDialogListItem, com.dalnovan.project502.android.R.attr.textColorSearchUrl, com.dalnovan.project502.android.R.attr.toolbarNavigationButtonStyle,
                com.dalnovan.project502.android.R.attr.toolbarStyle, com.dalnovan.project502.android.R.attr.tooltipForegroundColor, com.dalnovan.project502.android.R.attr.tooltipFrameBackground,
                com.dalnovan.project502.android.R.attr.viewInflaterClass, com.dalnovan.project502.android.R.attr.windowActionBar, com.dalnovan.project502.android.R.attr.windowActionBarOverlay,
                com.dalnovan.project502.android.R.attr.windowActionModeOverlay, com.dalnovan.project502.android.R.attr.windowFixedHeightMajor, com.dalnovan.project502.android.R.attr.windowFixedHeightMinor,
                com.dalnovan.project502.android.R.attr.windowFixedWidthMajor, com.dalnovan.project502.android.R.attr.windowFixedWidthMinor, com.dalnovan.project502.android.R.attr.windowMinWidthMajor,
                com.dalnovan.project502.android.R.attr.windowMinWidthMinor, com.dalnovan.project502.android.R.attr.windowNoTitle};
        /**
         * Single app attribute, read at index 0.
         */
        public static final int[] allowStackingAttrs = {com.dalnovan.project502.android.R.attr.allowStacking};
        /**
         * Same shape as the image view table: platform checkMark at 0, then the app's Compat, tint
         * and tint-mode entries at 1 to 3; the next table repeats this for button.
         */
        public static final int[] checkMarkAttrs = {android.R.attr.checkMark, com.dalnovan.project502.android.R.attr.checkMarkCompat,
                com.dalnovan.project502.android.R.attr.checkMarkTint, com.dalnovan.project502.android.R.attr.checkMarkTintMode};
        public static final int[] buttonAttrs = {android.R.attr.button, com.dalnovan.project502.android.R.attr.buttonCompat,
                com.dalnovan.project502.android.R.attr.buttonTint, com.dalnovan.project502.android.R.attr.buttonTintMode};

        /**
         * Five platform attributes occupy 0 to 4, so the app's divider is at 5, dividerPadding at
         * 6, measureWithLargestChild at 7 and showDividers at 8.
         */
        public static final int[] linearLayoutAttrs = {android.R.attr.gravity, android.R.attr.orientation, android.R.attr.baselineAligned, android.R.attr.baselineAlignedChildIndex, android.R.attr.weightSum,
                com.dalnovan.project502.android.R.attr.divider, com.dalnovan.project502.android.R.attr.dividerPadding, com.dalnovan.project502.android.R.attr.measureWithLargestChild,
                com.dalnovan.project502.android.R.attr.showDividers};
        /**
         * Both entries are platform attributes: horizontal offset at 0, vertical at 1.
         */
        public static final int[] listPopupWindowAttrs = {android.R.attr.dropDownHorizontalOffset, android.R.attr.dropDownVerticalOffset};
        /**
         * Six platform attributes only; no app attribute appears here.
         */
        public static final int[] menuGroupAttrs = {android.R.attr.enabled, android.R.attr.id, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
                android.R.attr.checkableBehavior};
        /**
         * Thirteen platform attributes fill indexes 0 to 12 and ten app attributes fill 13 to 22,
         * which puts showAsAction at 21 and tooltipText at 22.
         */
        public static final int[] menuItemAttrs = {android.R.attr.icon, android.R.attr.enabled, android.R.attr.id, android.R.attr.checked, android.R.attr.visible, android.R.attr.menuCategory, android.R.attr.orderInCategory,
                android.R.attr.title, android.R.attr.titleCondensed, android.R.attr.alphabeticShortcut, android.R.attr.numericShortcut, android.R.attr.checkable, android.R.attr.onClick,
                com.dalnovan.project502.android.R.attr.actionLayout, com.dalnovan.project502.android.R.attr.actionProviderClass, com.dalnovan.project502.android.R.attr.actionViewClass, com.dalnovan.project502.android.R.attr.alphabeticModifiers,
                com.dalnovan.project502.android.R.attr.contentDescription, com.dalnovan.project502.android.R.attr.iconTint, com.dalnovan.project502.android.R.attr.iconTintMode, com.dalnovan.project502.android.R.attr.numericModifiers,
                com.dalnovan.project502.android.R.attr.showAsAction, com.dalnovan.project502.android.R.attr.tooltipText};
        /**
         * Seven platform attributes at 0 to 6, then the app's preserveIconSpacing at 7 and
         * subMenuArrow at 8.
         */
        public static final int[] menuViewAttrs = {android.R.attr.windowAnimationStyle, android.R.attr.itemTextAppearance, android.R.attr.horizontalDivider, android.R.attr.verticalDivider, android.R.attr.headerBackground,
                android.R.attr.itemBackground, android.R.attr.itemIconDisabledAlpha, com.dalnovan.project502.android.R.attr.preserveIconSpacing, com.dalnovan.project502.android.R.attr.subMenuArrow};
        /**
         * The app's overlapAnchor follows the two platform popup attributes at index 2.
         */
        public static final int[] popupWindowAttrs = {android.R.attr.popupBackground, android.R.attr.popupAnimationStyle, com.dalnovan.project502.android.R.attr.overlapAnchor};
        /**
         * Two app-only entries at indexes 0 and 1.
         */
        public static final int[] alertDialogLayoutAttrs = {com.dalnovan.project502.android.R.attr.paddingBottomNoButtons, com.dalnovan.project502.android.R.attr.paddingTopNoTitle};
        /**
         * Uses the app's layout attribute at index 9, a different ID from the platform layout used
         * by the alert dialog and view stub tables.
         */
        public static final int[] searchViewAttrs = {android.R.attr.focusable, android.R.attr.maxWidth, android.R.attr.inputType,
                android.R.attr.imeOptions, com.dalnovan.project502.android.R.attr.closeIcon, com.dalnovan.project502.android.R.attr.commitIcon, com.dalnovan.project502.android.R.attr.defaultQueryHint,
                com.dalnovan.project502.android.R.attr.goIcon, com.dalnovan.project502.android.R.attr.iconifiedByDefault, com.dalnovan.project502.android.R.attr.layout, com.dalnovan.project502.android.R.attr.queryBackground,
                com.dalnovan.project502.android.R.attr.queryHint, com.dalnovan.project502.android.R.attr.searchHintIcon, com.dalnovan.project502.android.R.attr.searchIcon, com.dalnovan.project502.android.R.attr.submitBackground,
                com.dalnovan.project502.android.R.attr.suggestionRowLayout, com.dalnovan.project502.android.R.attr.voiceIcon};
        /**
         * The app's popupTheme at index 4 is the same ID used in the action bar and toolbar
         * tables.
         */
        public static final int[] spinnerAttrs = {android.R.attr.entries, android.R.attr.popupBackground, android.R.attr.prompt, android.R.attr.dropDownWidth, com.dalnovan.project502.android.R.attr.popupTheme};
        /**
         * The platform thumb at index 2 is the same ID that the seek bar table holds at index 0.
         */
        public static final int[] switchAttrs = {android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, com.dalnovan.project502.android.R.attr.showText, com.dalnovan.project502.android.R.attr.splitTrack,
                com.dalnovan.project502.android.R.attr.switchMinWidth, com.dalnovan.project502.android.R.attr.switchPadding, com.dalnovan.project502.android.R.attr.switchTextAppearance,
                com.dalnovan.project502.android.R.attr.thumbTextPadding, com.dalnovan.project502.android.R.attr.thumbTint, com.dalnovan.project502.android.R.attr.thumbTintMode, com.dalnovan.project502.android.R.attr.track,
                com.dalnovan.project502.android.R.attr.trackTint, com.dalnovan.project502.android.R.attr.trackTintMode};
        /**
         * Holds the platform fontFamily at 10 and the app's fontFamily at 12 as separate entries,
         * so both sources can be read and compared.
         */
        public static final int[] textViewAttrs = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
                android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
                com.dalnovan.project502.android.R.attr.fontFamily, com.dalnovan.project502.android.R.attr.fontVariationSettings, com.dalnovan.project502.android.R.attr.textAllCaps, com.dalnovan.project502.android.R.attr.textLocale};
        /**
         * The platform gravity and minHeight take 0 and 1, so every app attribute here sits two
         * places after its position in the app-only list.
         */
        public static final int[] toolbarAttrs = {android.R.attr.gravity, android.R.attr.minHeight, com.dalnovan.project502.android.R.attr.buttonGravity,
                com.dalnovan.project502.android.R.attr.collapseContentDescription, com.dalnovan.project502.android.R.attr.collapseIcon, com.dalnovan.project502.android.R.attr.contentInsetEnd,
                com.dalnovan.project502.android.R.attr.contentInsetEndWithActions, com.dalnovan.project502.android.R.attr.contentInsetLeft, com.dalnovan.project502.android.R.attr.contentInsetRight,
                com.dalnovan.project502.android.R.attr.contentInsetStart, com.dalnovan.project502.android.R.attr.contentInsetStartWithNavigation, com.dalnovan.project502.android.R.attr.logo,
                com.dalnovan.project502.android.R.attr.logoDescription, com.dalnovan.project502.android.R.attr.maxButtonHeight, com.dalnovan.project502.android.R.attr.menu, com.dalnovan.project502.android.R.attr.navigationContentDescription,
                com.dalnovan.project502.android.R.attr.navigationIcon, com.dalnovan.project502.android.R.attr.popupTheme, com.dalnovan.project502.android.R.attr.subtitle, com.dalnovan.project502.android.R.attr.subtitleTextAppearance,
                com.dalnovan.project502.android.R.attr.subtitleTextColor, com.dalnovan.project502.android.R.attr.title, com.dalnovan.project502.android.R.attr.titleMargin, com.dalnovan.project502.android.R.attr.titleMarginBottom,
                com.dalnovan.project502.android.R.attr.titleMarginEnd, com.dalnovan.project502.android.R.attr.titleMarginStart, com.dalnovan.project502.android.R.attr.titleMarginTop, com.dalnovan.project502.android.R.attr.titleMargins,
                com.dalnovan.project502.android.R.attr.titleTextAppearance, com.dalnovan.project502.android.R.attr.titleTextColor};
        /**
         * The platform theme at 0 and the app's theme at 4 are distinct IDs in one table.
         */
        public static final int[] themeEnforcementAttrs = {android.R.attr.theme, android.R.attr.focusable, com.dalnovan.project502.android.R.attr.paddingEnd,
                com.dalnovan.project502.android.R.attr.paddingStart, com.dalnovan.project502.android.R.attr.theme};
        /**
         * The platform background at 0 is followed by the app's tint and tint-mode at 1 and 2.
         */
        public static final int[] viewBackgroundAttrs = {android.R.attr.background, com.dalnovan.project502.android.R.attr.backgroundTint, com.dalnovan.project502.android.R.attr.backgroundTintMode};
        /**
         * All three entries are platform attributes.
         */
        public static final int[] viewStubAttrs = {android.R.attr.id, android.R.attr.layout, android.R.attr.inflatedId};
        /**
         * A second instance that is indistinguishable from instance, since the class carries no
         * per-instance state.
         */
        public static final AppCompatStyleables fallbackInstance = new AppCompatStyleables();
        /**
         * Built once during class initialization, so every reader of this field gets the same
         * object.
         */
        public static final f0_2 conditionFalse = new f0_2("CONDITION_FALSE");

        @Override
        public Object a() {
            w2_2 source = x2_2.b;
            return s9_2.p.a().l();
        }

        // Big-endian writers for fixed-point (2.30, 16.16, 8.8) and unsigned integer values.
        public static void writeFixed230(ByteBuffer buffer, double d) {
            // 2^30 = 1073741824 gives 30 fraction bits, so 0.5 becomes 0x20000000 (bytes 20 00 00
            // 00) and -1.0 becomes 0xC0000000 (C0 00 00 00); the cast truncates toward zero, and
            // values at or beyond 2.0 or below -2.0 clamp to the int limits.
            int fixed = (int) (d * 1.073741824E09);
            // The arithmetic shift sign-extends, but the byte cast keeps only the low 8 bits, so
            // negative values still yield the right top byte; bytes are put one at a time, so the
            // buffer's own byte order setting has no effect.
            buffer.put((byte) ((~0xffffff & fixed) >> 24));
            buffer.put((byte) ((0xff0000 & fixed) >> 16));
            buffer.put((byte) ((0xff00 & fixed) >> 8));
            // Each put advances the position by one; with fewer than four bytes remaining, the
            // bytes already put stay written before BufferOverflowException is thrown.
            buffer.put((byte) (fixed & 0xff));
        }

        public static void writeFixed1616(ByteBuffer buffer, double d) {
            // 16 fraction bits: 1.5 becomes 98304 = 0x00018000 (00 01 80 00), and 0.3 becomes
            // 19660.8, truncated to 19660 = 0x4CCC (00 00 4C CC).
            int fixed = (int) (d * 65536.0);
            buffer.put((byte) ((~0xffffff & fixed) >> 24));
            buffer.put((byte) ((0xff0000 & fixed) >> 16));
            buffer.put((byte) ((0xff00 & fixed) >> 8));
            buffer.put((byte) (fixed & 0xff));
        }

        public static void writeFixed88(ByteBuffer buffer, double d) {
            // Narrowing int to short wraps rather than clamps: 1.0 becomes 256 (01 00), -1.0
            // becomes -256 (FF 00), but 128.0 becomes 32768, which wraps to -32768 and writes 80
            // 00, the same bytes as -128.0.
            short fixed = (short) (int) (d * 256.0);
            // The short is sign-extended to int before masking, and 0xff00 then picks out exactly
            // its high byte.
            buffer.put((byte) ((0xff00 & fixed) >> 8));
            buffer.put((byte) (fixed & 0xff));
        }

        public static void writeUInt16(ByteBuffer buffer, int value) {
            // Masking keeps the low 16 bits, so 0x12345 writes 23 45 and -1 writes FF FF.
            int masked = value & 0xffff;
            buffer.put((byte) (masked >> 8 & 0xff));
            buffer.put((byte) (masked & 0xff & 0xff));
        }

        public static void writeUInt24(ByteBuffer buffer, int value) {
            // Bits above 24 are dropped, so 0x1ABCDEF is written as 0xABCDEF.
            int masked = value & 0xffffff;
            // The high 16 bits go first through writeUInt16, and the low byte must follow to keep
            // big-endian order: 0x123456 writes 12 34 and then 56.
            writeUInt16(buffer, masked >> 8);
            buffer.put((byte) (masked & 0xff));
        }

        public static void writeUInt8(ByteBuffer buffer, int value) {
            // Only the low byte is kept, so 300 (0x12C) writes 2C and -1 writes FF.
            buffer.put((byte) (value & 0xff));
        }

        @Override
        public Object c(b7.d_2 container) {
            // Passes the container unchanged to the registrar's component factory and returns
            // whatever that factory builds from it.
            return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
        }

        @Override
        public Object g() {
            // Each call returns a new empty map using natural key ordering, so keys put into it
            // must be mutually Comparable or insertion throws ClassCastException.
            return new TreeMap();
        }
    }
