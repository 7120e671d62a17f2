// Stand-in for the viterbi ad SDK (basecore), which no registry serves.
package com.viterbi.basecore;

/**
 * Stand-in for the viterbi ad SDK's page keys of the transfer and PDF tabs.
 */
public enum PageKey {
    FILE_TRANSFER, PDF_CONVERT
}
