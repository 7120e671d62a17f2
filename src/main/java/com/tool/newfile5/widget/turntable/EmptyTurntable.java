/*
 * Declares an empty class with no fields or methods.
 */
package com.tool.newfile5.widget.turntable;

public class EmptyTurntable {
}
