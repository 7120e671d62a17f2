/*
 * A singly linked node holding a fixed int and a link to the next node; only the link can be
 * cleared.
 */
package app.codec;

final class Node3 {
	private int value;
	private Node3 next;

	Node3(int value, Node3 next) {
		this.value = value;
		this.next = next;
	}

	final int getValue() {
		return value;
	}

	final Node3 getNext() {
		return next;
	}

	final void clearNext() {
		next = null;
	}
}
