package androidx.databinding;

/**
 * The component that data binding hands to each binding; the app's layouts use no binding
 * adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
