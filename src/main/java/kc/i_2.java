package kc;

import app.function.p_2;

public final class i_2 extends dc.f_2 implements p_2 {

    public final char[] chars;

    public final boolean ignoreCase;

    public i_2(char[] chars, boolean ignoreCase) {
        super(2);
        this.chars = chars;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public final Object b(Object obj, Object obj2) {
        CharSequence charSequence = (CharSequence) obj;
        int intValue = ((Number) obj2).intValue();
        w2.c_2.l(charSequence, "$this$$receiver");
        int index = l_2.Y(charSequence, chars, intValue, ignoreCase);
        // A negative index means no match and yields null. Otherwise the index is paired with
        // length 1 for the single matched char.
        if (index < 0) {
            return null;
        }
        return new sb.b_2<>(index, 1);
    }
}
