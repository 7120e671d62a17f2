/*
 * Holds the merge screen's manage-mode flag and turns an ordered list of entries into one saved
 * PDF. startMergePdf runs mergePdf on an IO thread and delivers the output file, or any exception,
 * to the given Observer on the main thread. mergePdf walks the list in order. A PDF entry
 * contributes all pages of its source document, opened with the entry's stored password; an image
 * entry gets a new page from addBMPtoPDF; other entries are skipped.
 */
package com.tool.newfile5.ui.pdf;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aspose.pdf.Document;
import com.aspose.pdf.Image;
import com.aspose.pdf.Page;
import com.aspose.pdf.PageCollection;
import com.blankj.utilcode.util.ObjectUtils;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.tool.newfile5.entitys.ImgMergeFileEntity;
import com.tool.newfile5.entitys.PdfMergeFileEntity;
import com.tool.newfile5.utils.DocumentPageSizeUtils;
import com.tool.newfile5.utils.FilePathUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF2MergeViewModel extends AndroidViewModel {
    //是否显示管理栏
    public MutableLiveData<Boolean> showManage = new MutableLiveData<>();

    public PDF2MergeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Opened source documents are collected so the finally block closes them only after the target
     * has been saved; it closes them and the target on failure as well. An exception from loading
     * or saving still propagates to the caller.
     */
    private File mergePdf(List<BaseRecycleEntity> datas) {
        Document targetDocument = new Document();
        List<Document> sourceDocuments = new ArrayList<>();
        try {
            for (int i = 0; i < datas.size(); i++) {
                BaseRecycleEntity baseRecycleEntity = datas.get(i);
                if (baseRecycleEntity instanceof PdfMergeFileEntity) {
                    //pdf合并
                    PdfMergeFileEntity pdfMergeFileEntity = (PdfMergeFileEntity) baseRecycleEntity;
                    String filePath = pdfMergeFileEntity.getFilePath();
                    String tempUnlockPdfPassword = pdfMergeFileEntity.getPassWord();
                    Document sourceDocument = new Document(filePath, tempUnlockPdfPassword);
                    sourceDocuments.add(sourceDocument);
                    PageCollection sourcePages = sourceDocument.getPages();
                    targetDocument.getPages().add(sourcePages);
                } else if (baseRecycleEntity instanceof ImgMergeFileEntity) {
                    //图片合并
                    addBMPtoPDF(targetDocument, (ImgMergeFileEntity) baseRecycleEntity);
                }
            }
            // Output goes to the document save directory, named by the current millisecond time
            // plus a fixed suffix.
            File newFile = new File(FilePathUtils.getSaveDocumentDirPath(), System.currentTimeMillis() + "_PDF合并.pdf");
            targetDocument.save(newFile.getPath());
            return newFile;
        } finally {
            for (Document sourceDocument : sourceDocuments) {
                sourceDocument.close();
            }
            targetDocument.close();
        }
    }

    /**
     * Appends one page per image. A null pageSizeType falls back to size index 1, and the first
     * two values from DocumentPageSizeUtils.getPageSize set the page size. The file is read fully
     * into memory in 8 KB chunks. An IOException becomes a RuntimeException that aborts the whole
     * merge before the target is saved.
     */
    public void addBMPtoPDF(Document document, ImgMergeFileEntity item) {
        // Add page
        Page page = document.getPages().add();
        Integer pageSizeIndex = item.pageSizeType.get();
        Double[] doubles = null;
        if (ObjectUtils.isNotEmpty(pageSizeIndex)) {
            doubles = DocumentPageSizeUtils.getPageSize(pageSizeIndex);
        } else {
            doubles = DocumentPageSizeUtils.getPageSize(1);
        }
        // Load image into stream
        FileInputStream imageStream = null;
        ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
        try {
            imageStream = new FileInputStream(item.getFilePath());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = imageStream.read(buffer)) != -1) {
                imageBytes.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        page.setPageSize(doubles[0], doubles[1]);

        // Add image to paragraph collection of section of the document
        Image image = new Image();
        // The image is added from an in-memory copy of the bytes, so the file stream is already
        // closed by the time the document is saved.
        image.setImageStream(new ByteArrayInputStream(imageBytes.toByteArray()));
        page.getParagraphs().add(image);
    }


    /**
     * The subscribe body emits only onNext with the saved file, and Observable.create routes any
     * exception thrown by mergePdf to the observer's onError. Subscription happens at once, so the
     * observer's onSubscribe runs on the calling thread before the background work begins.
     */
    public void startMergePdf(List<BaseRecycleEntity> datas, Observer<File> observer) {
        //处理pdf数据
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<File> emitter) throws Throwable {
                File file = mergePdf(datas);
                emitter.onNext(file);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
