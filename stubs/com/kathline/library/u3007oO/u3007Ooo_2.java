// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.u3007oO;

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
 * Stand-in for the ZFileManager library's file query (names as the app's code writes them):
 * walks shared storage off the main thread for files with the given suffixes, skipping hidden
 * files and folders, and hands them to the listener newest first.
 */
public class u3007Ooo_2 {
    private final O8u3007oO8u300788_2.u3007Ooo_2 listener;

    public u3007Ooo_2(Context context, O8u3007oO8u300788_2.u3007Ooo_2 listener) {
        this.listener = listener;
    }

    /**
     * Suffixes are given without the dot, e.g. {"mp3", "wav"}; case does not matter.
     */
    public void 〇O(String[] suffixes) {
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
                .subscribe(listener::〇Ooo, Throwable::printStackTrace);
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
