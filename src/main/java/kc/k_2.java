package kc;

public final class k_2 extends dc.f_2 implements cc.l_2 {

    public final CharSequence input;

    public k_2(CharSequence charSequence) {
        super(1);
        this.input = charSequence;
    }

    @Override
    public final Object c(Object obj) {
        hc.c_2 range = (hc.c_2) obj;
        w2.c_2.l(range, "it");
        return l_2.e0(input, range);
    }
}
