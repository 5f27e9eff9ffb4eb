package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it joins the app's mapper, which brings in its own
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalnovan.project502.android.DataBinderMapperImpl());
    }
}
