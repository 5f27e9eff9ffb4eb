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

import androidx.appcompat.app.d_2;

import com.dalnovan.project502.android.R;

import f6.o_2;

import j.c_2;

import java.util.WeakHashMap;

import m0.a0_2;
import m0.h0_2;

import n6.f_2;

public final class MaterialAlertDialogBuilder extends d_2.a_2 {
  public f_2 background;
  public final Rect insets;

  /**
   * Builds the context the dialog is created with. A nonzero materialAlertDialogTheme adds one
   * more wrapping layer on top of the styled context.
   */
  private static Context themedContext(Context context) {
    int materialAlertDialogTheme = resolveMaterialAlertDialogThemeOverlay(context);
    Context wrappedContext = r6.a_2.a(context,
        null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    // Zero means the attribute did not resolve, so no overlay layer is added.
    if (materialAlertDialogTheme != 0) {
      wrappedContext = new c_2(wrappedContext, materialAlertDialogTheme);
    }
    return wrappedContext;
  }

  public MaterialAlertDialogBuilder(Context context, int themeResId) {
    // Both arguments are computed from the caller's original context before any instance exists,
    // which is why the helpers are static.
    super(themedContext(context), dialogThemeResId(context));
    Context dialogContext = getContext();

    Resources.Theme theme = dialogContext.getTheme();
    // Attribute indices map as 0 bottom, 1 end, 2 start and 3 top. Each falls back to the matching
    // mtrl_alert_dialog_background_inset dimension.
    TypedArray a = o_2.d(dialogContext, null, y.d_2.Q, R.attr.alertDialogStyle,
        R.style.MaterialAlertDialog_MaterialComponents);
    int insetLeft = a.getDimensionPixelSize(2, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
    int insetTop = a.getDimensionPixelSize(3,
        dialogContext.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
    int insetRight = a.getDimensionPixelSize(1, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
    int insetBottom = a.getDimensionPixelSize(0, dialogContext.getResources()
        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
    // The values have all been copied out above, so the array must not be read after this call.
    a.recycle();
    if (dialogContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      // Swap insetLeft and insetRight if in RTL
      int tmp = insetLeft;
      insetLeft = insetRight;
      insetRight = tmp;
    }
    // create() applies these insets twice, to the window background and to the touch listener, so
    // the two always stay in sync.
    insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

    // The surface color becomes the background fill below.
    int surfaceColor = k6.b_2.b(dialogContext, R.attr.colorSurface,
        MaterialAlertDialogBuilder.class.getCanonicalName());
    f_2 materialShapeDrawable = new f_2(dialogContext, null, R.attr.alertDialogStyle, R.style.MaterialAlertDialog_MaterialComponents);
    materialShapeDrawable.m(dialogContext);
    materialShapeDrawable.p(ColorStateList.valueOf(surfaceColor));

    TypedValue cornerValue;
    // dialogCornerRadius exists only from API 28 (P). On older devices the drawable keeps its
    // styled shape.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      cornerValue = new TypedValue();
      theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerValue, true);
      float cornerRadius = cornerValue.getDimension(getContext().getResources().getDisplayMetrics());
      // A radius is applied only when the value is a dimension and not negative. Otherwise the
      // shape is left as styled.
      if (cornerValue.type == TypedValue.TYPE_DIMENSION) {
        if (cornerRadius >= 0) {
          materialShapeDrawable.setShapeAppearanceModel(
              materialShapeDrawable.o.a.f(cornerRadius));
        }
      }
    }

    background = materialShapeDrawable;
  }

  /**
   * Returns the attribute's raw data, or 0 when the attribute does not resolve.
   */
  private static int resolveMaterialAlertDialogThemeOverlay(Context context) {
    TypedValue value = k6.b_2.a(context, R.attr.materialAlertDialogTheme);
    return value == null ? 0 : value.data;
  }

  /**
   * Returns the {@link R.attr#materialAlertDialogTheme} resource id, or 0 if it is not set.
   */
  private static int dialogThemeResId(Context context) {
    TypedValue value = k6.b_2.a(context, R.attr.materialAlertDialogTheme);
    return value == null ? 0 : value.data;
  }

  /**
   * These overrides cast the parent's return value so chained calls keep this builder's type. A
   * parent that returns another builder would throw ClassCastException.
   */
  @Override
  public final MaterialAlertDialogBuilder setTitle(CharSequence title) {
    return (MaterialAlertDialogBuilder) super.setTitle(title);
  }

  @Override
  public final d_2.a_2 setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setPositiveButton(textId, listener);
  }

  @Override
  public final d_2.a_2 setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) super.setNegativeButton(textId, listener);
  }

  @Override
  public final d_2 create() {
    d_2 dialog = super.create();
    Window window = dialog.getWindow();
    View dialogView = window.getDecorView();

    // The background field is public and may be replaced. The extra decor-view step runs only
    // while the field still holds an f_2.
    if (background instanceof f_2) {
      WeakHashMap<View, h0_2> weakHashMap = a0_2.a;
      f_2 materialShapeDrawable = (f_2) background;
      materialShapeDrawable.o(a0_2.i_2.i(dialogView));
    }

    // The order is left, top, right, bottom. Left and right already reflect the RTL swap made in
    // the constructor.
    window.setBackgroundDrawable(new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));

    // Receives the same insets as the drawable, so touch handling matches the drawn bounds.
    dialogView.setOnTouchListener(new DialogInsetTouchListener(dialog, insets));

    return dialog;
  }

  @Override
  public final d_2.a_2 c(CharSequence[] items, boolean[] checkedItems,
                         DialogInterface.OnMultiChoiceClickListener listener) {
    a.n = items;
    a.v = listener;
    a.r = checkedItems;
    a.s = true;
    return this;
  }

  @Override
  public final d_2.a_2 setView(View view) {
    return (MaterialAlertDialogBuilder) super.setView(view);
  }

  @Override
  public final d_2.a_2 a(Drawable icon) {
    a.d = icon;
    return this;
  }

  @Override
  public final d_2.a_2 b(CharSequence message) {
    a.g = message;
    return this;
  }

  @Override
  public final d_2.a_2 d(CharSequence text, DialogInterface.OnClickListener listener) {
    super.d(text, listener);
    return this;
  }

  @Override
  public final d_2.a_2 e(CharSequence text, DialogInterface.OnClickListener listener) {
    super.e(text, listener);
    return this;
  }

  @Override
  public final d_2.a_2 f(CharSequence[] items, int checkedItem,
                         DialogInterface.OnClickListener listener) {
    super.f(items, checkedItem, listener);
    return this;
  }

  /**
   * The label is the literal "Exit", not a string resource, so it is not localized.
   */
  public final MaterialAlertDialogBuilder setExitButton(DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) d("Exit", listener);
  }

  /**
   * The label is the literal "App Setting", not a string resource.
   */
  public final MaterialAlertDialogBuilder setAppSettingButton(DialogInterface.OnClickListener listener) {
    return (MaterialAlertDialogBuilder) e("App Setting", listener);
  }
}
