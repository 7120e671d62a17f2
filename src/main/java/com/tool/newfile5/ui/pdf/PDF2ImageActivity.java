/*
 * Lists the device's PDF files once storage permission is granted and converts a chosen one into
 * one JPEG per page. The flow goes from initView to the permission request, then getData, which
 * fills the adapter. The confirm button goes through ArrayUtils2 to convert, then a confirmation
 * dialog, then convertPdfToImages. Pages are rendered on an IO thread and written by
 * saveBitmapToFile, and each image is recorded. The output folder path is then delivered on the
 * main thread to a dialog that closes the activity.
 */
package com.tool.newfile5.ui.pdf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.kathline.library.async.ZFileAsync;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.ActivityPdf2ImageBinding;
import com.tool.newfile5.ui.transmissio.adapter.WordAdapter;
import com.tool.newfile5.utils.SimpleObserver;
import com.tool.newfile5.utils.VTBStringUtils;
import com.tool.newfile5.widget.dialog.DeleteConfirmDialog;
import com.zalvavan.basealbum.utils.BitmapUtils;
import com.viterbi.basecore.ArrayUtils2;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.WrapperBaseActivity;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF2ImageActivity extends WrapperBaseActivity<ActivityPdf2ImageBinding, BasePresenter> {

    /**
     * Created in initView, filled by getData, and asked for the selected file when the confirm
     * button is clicked.
     */
    private WordAdapter adapter;

    /**
     * The conversion starts only if the user confirms in this dialog.
     */
    private void convert(ZFileBean selectedData) {

        new DeleteConfirmDialog(mContext, "转换", "是否转换PDF文件？", new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                convertPdfToImages(selectedData.getFilePath());
            }
        }).show();
    }

    private void convertPdfToImages(String selectedPath) {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) throws Throwable {
                try {
                    // The output folder is named after the PDF without its extension, so
                    // "report.pdf" maps to "<external storage>/pdfToImages/report".
                    String pdf2Images = PathUtils.getExternalStoragePath() + File.separator + "pdfToImages" + File.separator + FileUtils.getFileNameNoExtension(new File(selectedPath));

                    // If that folder already exists, the current time in milliseconds is appended,
                    // giving "report_<millis>", so images from an earlier conversion are not
                    // overwritten.
                    if (new File(pdf2Images).exists()) {
                        pdf2Images = pdf2Images + "_" + TimeUtils.getNowMills();
                    }

                    // mkdirs also creates "pdfToImages" itself on the first run.
                    if (!new File(pdf2Images).exists()) {
                        new File(pdf2Images).mkdirs();
                    }

                    // try-with-resources closes the renderer before the descriptor it reads from,
                    // because resources are closed in reverse order.
                    try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(new File(selectedPath), ParcelFileDescriptor.MODE_READ_ONLY);
                         PdfRenderer renderer = new PdfRenderer(descriptor)) {
                        List<String> savePaths = new ArrayList<>();
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // by the inner try before the next openPage.
                        for (int i = 0; i < renderer.getPageCount(); ++i) {
                            try (PdfRenderer.Page page = renderer.openPage(i)) {
                                // Page size is in points, so a 612×792 page gives a 612×792-pixel
                                // bitmap.
                                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(),
                                        page.getHeight(), Bitmap.Config.ARGB_8888);
                                // JPEG has no transparency: unpainted parts would come out black.
                                bitmap.eraseColor(Color.WHITE);
                                // With a null clip and a null transform, the page is scaled to
                                // fill the whole bitmap.
                                page.render(bitmap, null,
                                        null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                // saveBitmapToFile returns "" if saving throws, and that value is
                                // still added to the list and passed to insertPdfRecord.
                                String path = saveBitmapToFile(pdf2Images, bitmap, i);
                                savePaths.add(path);
                                // 保存转换记录
                                VTBStringUtils.insertPdfRecord(path);
                            }
                        }
                    }
                    // Emits the folder path once, after every page has been handled.
                    emitter.onNext(pdf2Images);
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // Both dialog buttons close the activity, so the user leaves this screen
                        // after a successful conversion.
                        hideLoadingDialog();
                        ToastUtils.showShort("转换成功");
                        DialogUtil.showConfirmRreceiptDialog(mContext, "转换成功", "已保存至该路径\n" + s, new ConfirmDialog.OnDialogClickListener() {
                            @Override
                            public void cancel() {
                                finish();
                            }

                            @Override
                            public void confirm() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        ToastUtils.showShort("转换失败");
                    }
                });

    }

    /**
     * Scans for files with the "pdf" extension. The loading dialog is hidden and the list replaced
     * only when at least one file is found.
     */
    private void getData() {
        new ZFileAsyncImpl(mContext, new ZFileAsync.CallBack() {
            @Override
            public void invoke(List<ZFileBean> list) {
                if (list != null && list.size() > 0) {
                    hideLoadingDialog();
                    adapter.addAllAndClear(list);
                }
            }
        }).start(new String[]{"pdf"});
    }

    /**
     * From API 30 (R) onward, all-files access is requested; on older versions, plain read and
     * write storage permissions are requested.
     */
    private String[] getPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }

    /**
     * Builds a zero-based, two-digit name, so index 3 becomes "pdf_page_03.jpg" and index 12
     * becomes "pdf_page_12.jpg". The image is then added to the album. Any exception is swallowed
     * and "" is returned.
     */
    private String saveBitmapToFile(String outputPath, Bitmap bitmap, int index) {
        try {
            String imagePath = outputPath + File.separator + "pdf_page_" + String.format("%02d", index) + ".jpg";
            BitmapUtils.saveBitmapToJpg(bitmap, imagePath);
            BitmapUtils.albumUpdate(mContext, imagePath);
            return imagePath;
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        binding.include.setTitleStr("PDF转图片");

        binding.rv.setLayoutManager(new LinearLayoutManager(mContext));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        adapter = new WordAdapter(mContext, null, R.layout.item_word_list, true);
        binding.rv.setAdapter(adapter);
        /*动态需要申请危险权限*/
        XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext,true,true,"","当前功能需要使用存储权限, 点击确定查看授权详细信息和服务的具体功能用途",true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isSuccess) {
                if (isSuccess) {
                    getData();
                } else {
                    ToastUtils.showShort("请授予存储权限");
                }
            }
        },getPermission());
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                // A null result means no file is selected in the adapter.
                ZFileBean selectedData = adapter.getSelectedData();
                if (selectedData != null) {
                    // The conversion is started from this callback's onConfirm rather than
                    // directly.
                    ArrayUtils2.getInstance().executeWithCallback(this, new ArrayUtils2.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            convert(selectedData);
                        }
                    });
                } else {
                    ToastUtils.showShort("请选择文件");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_pdf_2_image);
    }
}
