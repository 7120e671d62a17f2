/*
 * Package-private class with no members, state or behavior.
 */
package app.codec;

final class EmptyHolder {}
