/*
 * Maps an index range to that part of the captured input, both ends included; for example, 1..3 on
 * "hello" gives "ell".
 */
package kc;

public final class k_2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final CharSequence input;

    public k_2(CharSequence charSequence) {
        super(1);
        this.input = charSequence;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.ranges.IntRange range = (kotlin.ranges.IntRange) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(range, "it");
        return kotlin.text.StringsKt.substring(input, range);
    }
}
