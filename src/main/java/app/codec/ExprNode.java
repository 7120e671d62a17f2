/*
 * Reports a node's type, its current value and its default value.
 */
package app.codec;

interface ExprNode {

   Class getType();

   Object getValue();

   Object getDefaultValue();
}
