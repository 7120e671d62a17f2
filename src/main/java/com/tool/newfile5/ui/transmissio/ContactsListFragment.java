/*
 * Lists the device contacts and sends the selected one as a small JSON transfer file through the
 * hosting activity. Loading depends on READ_CONTACTS: onResume asks for it while the list is
 * empty, and once it is granted, getData reads contacts through ContactType on an io thread and
 * fills the adapter on the main thread. sendFile wraps the selected contact in a one-element list,
 * turns it into JSON with Gson, writes it with FileUtils.createContactsTransferFile and passes the
 * resulting path with type code 5.
 */
package com.tool.newfile5.ui.transmissio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FragmentContactsListBinding;
import com.tool.newfile5.ui.transmissio.adapter.ContactsAdapter;
import com.tool.newfile5.ui.transmissio.data.ContactType;
import com.tool.newfile5.ui.transmissio.data.PhoneNameInfo;
import com.tool.newfile5.utils.FileUtils;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.utils.XXPermissionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactsListFragment extends BaseFragment<FragmentContactsListBinding, BasePresenter> {

    public static ContactsListFragment newInstance(){
        return new ContactsListFragment();
    }

    private ContactsAdapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_contacts_list;
    }

    @Override
    public void initView() {
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        int space = SizeUtils.dp2px(16);
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = space;
            }
        });
        adapter = new ContactsAdapter(requireContext(), null, R.layout.item_contacts_list);
        // Nothing is loaded here; the list is filled only after the permission check in onResume.
        binding.rv.setAdapter(adapter);
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<PhoneNameInfo>() {
            @Override
            public void onButtonClick(View v, int position, PhoneNameInfo bean) {
                if(v.getId() == R.id.iv_select){
                    // Only the contact's name is shown in the summary bar, in the size field. The
                    // title is left unchanged.
                    binding.tvSelectSize.setText(bean.getName());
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

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume while the list is empty, so returning from the settings
        // screen after granting the permission retries the load. Once contacts are shown, the
        // prompt is not repeated.
        if(adapter.getItemCount() == 0){
            XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true,
                    "", "当前功能需要使用通讯录权限, 点击确定查看授权详细信息和服务的具体功能用途", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                        @Override
                        public void requestResult(boolean isAllGranted) {
                            if(isAllGranted){
                                // The load runs only when every requested permission is granted;
                                // otherwise the user gets a toast and the list stays empty.
                                getData();
                            }else {
                                ToastUtils.showShort("请授予通讯录权限");
                            }

                        }
                    }, Manifest.permission.READ_CONTACTS);
        }

    }

    @SuppressLint("CheckResult")
    private  void getData(){
        Observable.create(new ObservableOnSubscribe<List<PhoneNameInfo>>() {
            @SuppressLint("Range")
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<List<PhoneNameInfo>> emitter) throws Throwable {
                // Emits one list built from the contacts. Anything thrown while reading goes to
                // onError, which only prints the stack trace.
                emitter.onNext(new ContactType(requireContext()).getInformation(false));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<PhoneNameInfo>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<PhoneNameInfo> phoneNameInfos) {
                // The whole contact list reaches the adapter in one call on the main thread.
                adapter.addAllAndClear(phoneNameInfos);
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendFile() {
        if (adapter.getSelectedData() != null) {
            // The contact is wrapped in a list, so the JSON is always an array, even for a single
            // contact.
            List<PhoneNameInfo> phoneNameInfoList = new ArrayList<>();
            phoneNameInfoList.add(adapter.getSelectedData());
            Gson gson = new Gson();
            String json = gson.toJson(phoneNameInfoList);
            // The MD5 hex of the JSON is passed together with the JSON itself, so the same contact
            // always produces the same MD5 string.
            String transferFilePath = FileUtils.createContactsTransferFile(requireContext(), EncryptUtils.encryptMD5ToString(json), json);
            // Only SendFilesActivity and TransferFileActivity can receive the path; under any
            // other activity the file is created but not sent.
            if (requireActivity() instanceof SendFilesActivity) {
                ((SendFilesActivity) requireActivity()).sendFile(transferFilePath, 5);
            } else if (requireActivity() instanceof TransferFileActivity) {
                ((TransferFileActivity) requireActivity()).sendFile(transferFilePath, 5);
            }
        } else {
            ToastUtils.showShort("请选择联系人");

        }
    }



}
