/*
 * Lets an object be attached to a ReflectiveNode holder and hand it back.
 */
package app.codec;

interface Accessor {
    void setHolder(ReflectiveNode holder);

    ReflectiveNode getHolder();
}
