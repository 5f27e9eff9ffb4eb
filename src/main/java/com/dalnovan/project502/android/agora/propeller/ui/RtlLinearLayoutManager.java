package com.dalnovan.project502.android.agora.propeller.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RtlLinearLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean isLayoutRTL() {
        return true;
    }

    public RtlLinearLayoutManager(Context context) {
        super(context, 0, false);
    }

    public RtlLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
