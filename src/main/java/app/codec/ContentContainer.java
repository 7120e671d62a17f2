package app.codec;

import java.util.ArrayList;

/**
 * A container that provides its children and an extent.
 */
public interface ContentContainer {

  Extent2 getLayout();

  /**
   * Raw list; callers must cast the elements themselves.
   */
  ArrayList getItems();
}
