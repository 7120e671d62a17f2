/*
 * Lists audio files ending in mp3, aac or wav in a vertical list and sends the selected file's
 * path through the hosting activity with type code 3. getData starts a ZFileAsyncImpl scan right
 * from initView; its callback hides the loading dialog and replaces the adapter contents.
 * Selecting a row shows a one-item title and that file's size, converted by bytes2kb from
 * getOriginalSize.
 */
package com.tool.newfile5.ui.transmissio;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.async.ZFileAsync;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FragmentAudioListBinding;
import com.tool.newfile5.ui.transmissio.adapter.AudioAdapter;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.utils.ToastUtils;

import java.util.List;

public class AudioListFragment extends BaseFragment<FragmentAudioListBinding, BasePresenter> {

    public static AudioListFragment newInstance() {
        return new AudioListFragment();
    }

    private AudioAdapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_audio_list;
    }

    @Override
    public void initView() {
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Each row gets 16dp of bottom spacing through the inline decoration below.
        int space = SizeUtils.dp2px(16);
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = space;
            }
        });
        adapter = new AudioAdapter(requireContext(), null, R.layout.item_audio_list);
        binding.rv.setAdapter(adapter);
        getData();

    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        adapter.setButtonClickListener(new BaseRecylerAdapter.ButtonClickListener<ZFileBean>() {
            @Override
            public void onButtonClick(View v, int position, ZFileBean bean) {
                // Only the select icon updates the summary bar; other clicks on the row are
                // ignored here.
                if(v.getId() == R.id.iv_select){
                    binding.tvSelectTitle.setText("已选择1个文件");
                    binding.tvSelectSize.setText(VTBStringUtils.bytes2kb(bean.getOriginalSize()));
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

    private void getData() {
        // The callback receives the full result list at once and hands it to the adapter in one
        // call.
        ZFileAsyncImpl instances = new ZFileAsyncImpl(mContext, new ZFileAsync.CallBack() {
            @Override
            public void invoke(List<ZFileBean> list) {
                hideLoadingDialog();
                adapter.addAllAndClear(list);
            }
        });
        // Only these three extensions are scanned, so other audio formats do not appear in the
        // list.
        instances.start(new String[]{"mp3", "aac", "wav"});
    }


    private void sendFile() {
        // The file path is sent as is, with no copy, unlike the app list, which copies the APK
        // first.
        if (adapter.getSelectedData() != null) {
            if (requireActivity() instanceof SendFilesActivity) {
                ((SendFilesActivity) requireActivity()).sendFile(adapter.getSelectedData().getFilePath(), 3);
            } else if (requireActivity() instanceof TransferFileActivity) {
                ((TransferFileActivity) requireActivity()).sendFile(adapter.getSelectedData().getFilePath(), 3);
            }
        } else {
            ToastUtils.showShort("请选择文件");

        }
    }

}
