/*
 * AlertDialog builder that applies Material theming. The constructor resolves a theme overlay,
 * reads background insets (swapping them for right-to-left layouts) and builds a surface-colored
 * shape drawable with an optional corner radius. create() then wraps that drawable in the insets
 * as the window background and adds a touch listener for the inset area. Its setter overrides
 * return this same builder so calls can be chained, and two helpers add preset "Exit" and "App
 * Setting" buttons.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialAlertDialogBuilder extends AlertDialog.Builder {
  public MaterialShapeDrawable background;
  public final Rect insets;

  /**
   * Static because it runs inside the super(...) call, before the instance exists. It applies the
   * Material overlay first, then adds a second wrapper if materialAlertDialogTheme resolves to a
   * nonzero id.
   */
  private static Context themedContext(Context context) {
    int materialAlertDialogTheme = resolveMaterialAlertDialogThemeOverlay(context);
    Context wrappedContext = MaterialThemeOverlay.wrap(context,
        null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    if (materialAlertDialogTheme != 0) {
      wrappedContext = new ContextThemeWrapper(wrappedContext, materialAlertDialogTheme);
    }
    return wrappedContext;
  }

  public MaterialAlertDialogBuilder(Context context, int themeResId) {
    // Passing 0 means use the theme attribute's id. If that is also 0, the base builder's default
    // theme applies.
    super(themedContext(context), themeResId == 0 ? dialogThemeResId(context) : themeResId);
    Context dialogContext = getContext();

    Resources.Theme theme = dialogContext.getTheme();
    TypedArray a = ThemeEnforcement.obtainStyledAttributes(dialogContext, null, R.styleable.MaterialAlertDialog, R.attr.alertDialogStyle,
        R.style.MaterialAlertDialog_MaterialComponents);
    // Each of the four styleable indices falls back to its matching
    // mtrl_alert_dialog_background_inset dimension when the theme does not set it.
    int insetLeft = a.getDimensionPixelSize(2, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
    int insetTop = a.getDimensionPixelSize(3,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
    int insetRight = a.getDimensionPixelSize(1, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
    int insetBottom = a.getDimensionPixelSize(0, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
    // Must come after all four reads, since the TypedArray cannot be used once it is recycled.
    a.recycle();
    // In RTL the start inset belongs on the right. For example, start 24 and end 16 give left 24
    // and right 16 in LTR, but left 16 and right 24 in RTL.
    if (dialogContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      // Swap insetLeft and insetRight if in RTL
      int tmp = insetLeft;
      insetLeft = insetRight;
      insetRight = tmp;
    }
    insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

    // The class name labels the error raised when colorSurface cannot be resolved.
    int surfaceColor = MaterialColors.getColor(dialogContext, R.attr.colorSurface,
        MaterialAlertDialogBuilder.class.getCanonicalName());
    MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    materialShapeDrawable.initializeElevationOverlay(dialogContext);
    materialShapeDrawable.setFillColor(ColorStateList.valueOf(surfaceColor));

    TypedValue cornerValue;
    // The dialogCornerRadius attribute only exists from API 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      cornerValue = new TypedValue();
      theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
      // The radius is computed before the type check, but it is applied only when the value is a
      // dimension and not negative.
      float cornerRadius = cornerValue.getDimension(getContext().getResources().getDisplayMetrics());
      if (cornerValue.type == TypedValue.TYPE_DIMENSION) {
        if (cornerRadius >= 0) {
          materialShapeDrawable.setShapeAppearanceModel(
              materialShapeDrawable.getShapeAppearanceModel().withCornerSize(cornerRadius));
        }
      }
    }

    // Kept in a field so create() can apply it to the window.
    background = materialShapeDrawable;
  }

  /**
   * Returns the overlay id used to wrap the context, or 0 when the attribute does not resolve.
   */
  private static int resolveMaterialAlertDialogThemeOverlay(Context context) {
    TypedValue value = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
    return value == null ? 0 : value.data;
  }

  /**
   * Returns the {@link R.attr#materialAlertDialogTheme} resource id, or 0 if it is not set.
   */
  private static int dialogThemeResId(Context context) {
    TypedValue value = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
    return value == null ? 0 : value.data;
  }

  /**
   * Every setter override returns this builder. The casts succeed because the base setters return
   * the same instance, and only setTitle exposes the subclass type to callers.
   */
  @Override
  public final MaterialAlertDialogBuilder setTitle(CharSequence title) {
    return (MaterialAlertDialogBuilder) super.setTitle(title);
  }

  @Override
  public final AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setPositiveButton(textId, listener);
  }

  @Override
  public final AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setNegativeButton(textId, listener);
  }

  @Override
  public final AlertDialog create() {
    // The window and decor view are read after super.create(), which builds them.
    AlertDialog dialog = super.create();
    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();

    // The background field is public and may be replaced. The extra decor-view step runs only
    // while the field still holds a MaterialShapeDrawable.
    if (background instanceof MaterialShapeDrawable) {
      MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) background;
      // Gives the shape the decor view's elevation, so its surface color matches that elevation.
      materialShapeDrawable.setElevation(ViewCompat.getElevation(dialogView));
    }

    // The drawable is drawn inside the insets, so the visible dialog is smaller than its window.
    window.setBackgroundDrawable(new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));

    // Receives the same insets so it can handle touches that land in the transparent margin.
    dialogView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, insets));

    return dialog;
  }

  @Override
  public final AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                         DialogInterface.OnMultiChoiceClickListener listener) {
    super.setMultiChoiceItems(items, checkedItems, listener);
    return this;
  }

  @Override
  public final AlertDialog.Builder setView(View view) {
    return (MaterialAlertDialogBuilder) super.setView(view);
  }

  @Override
  public final AlertDialog.Builder setIcon(Drawable icon) {
    super.setIcon(icon);
    return this;
  }

  @Override
  public final AlertDialog.Builder setMessage(CharSequence message) {
    super.setMessage(message);
    return this;
  }

  @Override
  public final AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
    super.setNegativeButton(text, listener);
    return this;
  }

  @Override
  public final AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
    super.setPositiveButton(text, listener);
    return this;
  }

  @Override
  public final AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                         DialogInterface.OnClickListener listener) {
    super.setSingleChoiceItems(items, checkedItem, listener);
    return this;
  }

  /**
   * Adds a negative button labelled "Exit" through the CharSequence overload, which returns this
   * builder.
   */
  public final MaterialAlertDialogBuilder setExitButton(DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) setNegativeButton("Exit", listener);
  }

  /**
   * Adds a positive button labelled "App Setting" in the same way.
   */
  public final MaterialAlertDialogBuilder setAppSettingButton(DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) setPositiveButton("App Setting", listener);
  }
}
