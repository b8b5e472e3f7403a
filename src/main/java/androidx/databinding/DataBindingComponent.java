package androidx.databinding;

/**
 * The data-binding compiler generates this interface with getters for binding adapters; the
 * app's layouts use none.
 */
public interface DataBindingComponent {
}
