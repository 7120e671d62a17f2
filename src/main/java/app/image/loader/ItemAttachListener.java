package app.image.loader;

/**
 * Hears when a row's component comes into view and when it leaves it.
 */
public interface ItemAttachListener {

    void onAttach(Component component);

    void onDetach(Component component);
}
