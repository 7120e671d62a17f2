package com.tool.newfile5.ui.transmissio;

/**
 * The file picker under the other name the list fragments check for their host: the same screen
 * as TransferFileActivity.
 */
public class SendFilesActivity extends TransferFileActivity {
}
