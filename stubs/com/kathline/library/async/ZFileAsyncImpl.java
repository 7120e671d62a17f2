// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.async;

import android.content.Context;
import android.os.Environment;

import com.kathline.library.content.ZFileBean;
import com.kathline.library.util.ZFileHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for the ZFileManager library's file query that an app starts: walks shared storage off
 * the main thread for files with the given suffixes, skipping hidden files and folders, and hands
 * them to the listener newest first.
 */
public class ZFileAsyncImpl extends ZFileAsync {
    private final CallBack listener;

    public ZFileAsyncImpl(Context context, CallBack listener) {
        this.listener = listener;
    }

    @Override
    public void start(String[] suffixes) {
        Set<String> wanted = new HashSet<>();
        for (String suffix : suffixes) {
            wanted.add(suffix.toLowerCase());
        }
        Observable.fromCallable(() -> {
                    List<File> found = new ArrayList<>();
                    walk(Environment.getExternalStorageDirectory(), wanted, found);
                    found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                    List<ZFileBean> beans = new ArrayList<>();
                    for (File file : found) {
                        beans.add(new ZFileBean(file));
                    }
                    return beans;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::invoke, Throwable::printStackTrace);
    }

    private static void walk(File dir, Set<String> suffixes, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, suffixes, found);
            } else if (suffixes.contains(ZFileHelp.getFileTypeBySuffix(file.getName()))) {
                found.add(file);
            }
        }
    }
}
