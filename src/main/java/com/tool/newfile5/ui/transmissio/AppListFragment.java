/*
 * Lists the installed non-system apps in a two-column grid and sends the selected app's APK
 * through the hosting activity. On first use, initView shows a confirmation dialog and saves a
 * flag in SPUtils, so later opens load the list directly. getData builds the list with
 * getAllAppInfo on an io thread and fills the adapter on the main thread. On send, getAppFilePath
 * copies the app's sourceDir APK into the app's storage folder, reusing a copy of the same size,
 * and passes that path with type code 6 to SendFilesActivity or TransferFileActivity.
 */
package com.tool.newfile5.ui.transmissio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FragmentAppListBinding;
import com.tool.newfile5.entitys.AppInfo;
import com.tool.newfile5.ui.transmissio.adapter.AppAdm2Adapter;
import com.tool.newfile5.utils.FileUtils;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.VtbFileUtil;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;
import com.viterbi.common.widget.view.GridSpacesItemDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment<FragmentAppListBinding, BasePresenter> {

    public static AppListFragment newInstance() {
        return new AppListFragment();
    }

    private AppAdm2Adapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void initView() {
        // Two columns, matching the span count given to the spacing decoration below.
        binding.rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        int space = SizeUtils.dp2px(16);
        binding.rv.addItemDecoration(new GridSpacesItemDecoration(2, SizeUtils.dp2px(12), false));
        adapter = new AppAdm2Adapter(requireContext(), null, R.layout.item_app_02);
        binding.rv.setAdapter(adapter);

        // The flag is written only when the dialog is confirmed. After cancelling, the grid stays
        // empty, and the dialog appears again the next time the view is built.
        if(SPUtils.getInstance().getBoolean("is_request_package_list")){
            getData();
        }else {
            DialogUtil.showConfirmRreceiptDialog(mContext, "", "获取app列表需要获取读取已安装应用列表权限", new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void confirm() {
                    SPUtils.getInstance().put("is_request_package_list", true);
                    getData();
                }

                @Override
                public void cancel() {
                }
            });
        }



    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // Selecting an app fills the summary bar with a one-item title and that app's size string,
        // already formatted by getAllAppInfo.
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<AppInfo>() {
            @Override
            public void onButtonClick(View v, int position, AppInfo bean) {
                // Clicks on other child views of a row are ignored here.
                if(v.getId() == R.id.iv_select){
                    binding.tvSelectTitle.setText("已选择1个文件");
                    binding.tvSelectSize.setText(bean.getSize());
                }
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.btn_send) {
            sendFile();
        }
    }


    @SuppressLint("CheckResult")
    private void getData() {
        // The loading dialog shown here is hidden in both onError and onComplete, so a failed scan
        // does not leave it on screen.
        showLoadingDialog();
        // just(1) emits a single value, so the map runs once off the main thread and onNext
        // receives the whole app list at once.
        Observable.just(1)
                .map(new Function<Integer, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> apply(Integer integer) throws Throwable {
                        return getAllAppInfo(mContext, true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppInfo>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<AppInfo> appInfos) {
                        adapter.addAllAndClear(appInfos);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Walks every package the PackageManager returns and builds an AppInfo with icon, label,
     * package name, class name, APK path and APK size. It skips flagged system apps when
     * excludeSystemApps is true.
     */
    public static ArrayList<AppInfo> getAllAppInfo(Context context, boolean excludeSystemApps) {
        ArrayList<AppInfo> dataList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        int position = 0;
        for (PackageInfo p : packageList) {
            AppInfo appInfo = new AppInfo();
            // The counter advances before the system-app check, so kept entries can have gaps in
            // uid. For example, if the package at index 1 is a system app, the list holds uids 0,
            // 2, 3.
            appInfo.setUid(position++);
            appInfo.setIcon(VTBStringUtils.drawableToBitmap(p.applicationInfo.loadIcon(packageManager)));
            appInfo.setLabel(packageManager.getApplicationLabel(p.applicationInfo).toString());
            appInfo.setPackage_name(p.applicationInfo.packageName);
            appInfo.setClassname(p.applicationInfo.name);
            appInfo.setSourceDir(p.applicationInfo.sourceDir);
            // The size shown is the size of the APK file at sourceDir, formatted into a readable
            // string.
            appInfo.setSize(VTBStringUtils.getFileSize(FileUtils.getFileOrFolderSize(new File(p.applicationInfo.sourceDir))));
            // A package counts as system only when the FLAG_SYSTEM bit is set. With
            // excludeSystemApps false, every package is kept.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && excludeSystemApps) {
                continue;
            }
            dataList.add(appInfo);
        }
        return dataList;
    }


    private String getAppFilePath(AppInfo item) {
        String strBaseFilePath = VtbFileUtil.getBaseFilePath(mContext, "dearxy", false);  //应用存储目录
        // The copy is named after the package plus "v.apk". For example, com.example.app becomes
        // <base>/com.example.appv.apk, so each app has one fixed copy path.
        strBaseFilePath = strBaseFilePath + "/" + item.getPackage_name() + "v.apk";
        File file = new File(strBaseFilePath);
        // An existing copy is reused only when its size matches the source APK, otherwise it is
        // copied again.
        if (file.exists() && file.length() == new File(item.getSourceDir()).length()) {
            return strBaseFilePath;
        }
        // copyLocalApk returns an empty string on failure, which this method turns into a toast
        // and returns as the path.
        String path = copyLocalApk(item.getSourceDir(), strBaseFilePath);
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showShort("保存文件出现异常");
            path = "";
        }
        return path;
    }

    /**
     * Copies the local file at sourcePath, here an app's sourceDir, to fileName. Returns fileName,
     * or an empty string on any exception.
     */
    private String copyLocalApk(String sourcePath, String fileName) {
        try (FileOutputStream stream = new FileOutputStream(fileName);
             InputStream inputStream = new FileInputStream(String.valueOf(sourcePath));
             BufferedOutputStream out = new BufferedOutputStream(stream)) {
            // Copies in 10 KB chunks until read returns -1 at end of file. The last chunk writes
            // only the count bytes actually read.
            byte buffer[] = new byte[1024 * 10];
            int count = -1;
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            inputStream.close();
            out.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void sendFile() {
        // With nothing selected, a toast is shown and nothing is sent.
        if (adapter.getSelectedData() != null) {
            if (requireActivity() instanceof SendFilesActivity) {
                ((SendFilesActivity) requireActivity()).sendFile(getAppFilePath(adapter.getSelectedData()), 6);
            } else if (requireActivity() instanceof TransferFileActivity) {
                ((TransferFileActivity) requireActivity()).sendFile(getAppFilePath(adapter.getSelectedData()), 6);
            }
        } else {
            ToastUtils.showShort("请选择文件");

        }
    }

}
