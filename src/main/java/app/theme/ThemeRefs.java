/*
 * Exposes Theme.DEFAULT as one static constant for shared use.
 */
package app.theme;

import v3.Theme;

public final class ThemeRefs {
  public static final Theme theme = Theme.DEFAULT;
}
