package com.tool.newfile5.entitys;

import com.killua.ui.entitiys.BaseRecycleEntity;

/**
 * A PDF in the merge grid, with the password that opens it (null when it has none).
 */
public class PdfMergeFileEntity extends BaseRecycleEntity {

    private final String filePath;
    private final String passWord;

    public PdfMergeFileEntity(String filePath, String passWord) {
        this.filePath = filePath;
        this.passWord = passWord;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPassWord() {
        return passWord;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
