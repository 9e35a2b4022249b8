package android.databinding;

/**
 * The data-binding runtime expects the app to hold this interface; with no binding adapters it
 * stays empty.
 */
public interface DataBindingComponent {
}
