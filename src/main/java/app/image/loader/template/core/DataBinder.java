package app.image.loader.template.core;

/**
 * The host's way of binding item data, handed down the component tree with the data; the list
 * itself never calls it.
 */
public interface DataBinder {
}
