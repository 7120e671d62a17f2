// Stand-in for the viterbi ad SDK (basecore), which no registry serves.
package com.viterbi.basecore;

/**
 * Stand-in for the viterbi ad SDK's page keys of the three numbered main tabs.
 */
public enum PageType {
    PAGE_ONE, PAGE_TWO, PAGE_THREE
}
