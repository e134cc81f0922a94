package android.databinding;

/**
 * What the binding compiler writes for this app: the bound layouts use no instance binding
 * adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
