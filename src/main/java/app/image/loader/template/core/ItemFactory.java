package app.image.loader.template.core;

/**
 * The host's maker of list items, handed from a container to its adapter; the list itself never
 * calls it.
 */
public interface ItemFactory {
}
