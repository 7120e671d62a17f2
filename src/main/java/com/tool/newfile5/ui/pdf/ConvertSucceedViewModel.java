/*
 * Holds the converted file in observable LiveData; ConvertSucceedActivity sets it in onStart, and
 * its data-bound layout and click handlers read it.
 */
package com.tool.newfile5.ui.pdf;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

public class ConvertSucceedViewModel extends AndroidViewModel {

    /**
     * 转换后的文件
     */
    public MutableLiveData<File> convertFile = new MutableLiveData<>();

    public ConvertSucceedViewModel(@NonNull Application application) {
        super(application);
    }
}
