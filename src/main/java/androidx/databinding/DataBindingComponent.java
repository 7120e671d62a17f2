package androidx.databinding;

/**
 * The data-binding component type the binding classes and mappers are written against. The
 * data-binding compiler writes it for each app, with a getter for every binding adapter that is
 * not static; this app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
