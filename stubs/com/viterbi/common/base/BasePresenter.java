// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.base;

/**
 * Stand-in for the viterbi SDK's BasePresenter: the presenter type the base screens are declared
 * with. No screen of this app creates or calls a presenter, so it has no members.
 */
public class BasePresenter<V, M> {
}
