/*
 * From a start index, finds the first character of the input that is any of chars, optionally
 * ignoring case. Returns its index with length 1, or null if there is none. For example, chars ','
 * and ';' on "a;b,c" from 0 give (1, 1).
 */
package kc;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class i_2 extends Lambda implements Function2 {

    public final char[] chars;

    public final boolean ignoreCase;

    public i_2(char[] chars, boolean ignoreCase) {
        super(2);
        this.chars = chars;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CharSequence charSequence = (CharSequence) obj;
        int intValue = ((Number) obj2).intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        int index = StringsKt.indexOfAny(charSequence, chars, intValue, ignoreCase);
        if (index < 0) {
            return null;
        }
        return new kotlin.Pair<>(index, 1);
    }
}
