/*
 * Loads picture or video files into ImageAdapter with an async scan started in initView. A row's
 * button records the choice through the adapter and shows the count and size in the header. The
 * send button reads the adapter's chosen file and passes it, with type, to the host activity's
 * sendFile.
 */
package com.tool.newfile5.ui.transmissio;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.kathline.library.async.ZFileAsync;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.databinding.FragmentPictureListBinding;
import com.tool.newfile5.filetype.FileSuffixes;
import com.tool.newfile5.ui.transmissio.adapter.ImageAdapter;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.utils.ToastUtils;
import com.viterbi.common.widget.view.SimplePaddingDecoration;

import java.util.List;

/**
 * Lists the pictures (type 1) or videos (type 2) on storage and sends the selected one to the
 * hosting transfer activity with that type.
 */
public class PictureListFragment extends BaseFragment<FragmentPictureListBinding, BasePresenter> {

    /**
     * 1 scans picture suffixes; any other value scans video suffixes.
     */
    private int type;
    private ImageAdapter adapter;

    /**
     * The type is kept in the arguments under "type", which initView reads back, so it survives
     * the fragment being recreated.
     */
    public static PictureListFragment newInstance(int type) {
        PictureListFragment fragment = new PictureListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_picture_list;
    }

    @Override
    public void initView() {
        type = requireArguments().getInt("type");
        binding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rv.addItemDecoration(new SimplePaddingDecoration(mContext, SizeUtils.dp2px(10)));
        adapter = new ImageAdapter(requireContext(), null, R.layout.item_image_list);
        binding.rv.setAdapter(adapter);
        // Rows appear only when the scan's callback fires, so the list starts empty.
        new ZFileAsyncImpl(mContext, new ZFileAsync.CallBack() {
            @Override
            public void invoke(List<ZFileBean> list) {
                adapter.addAllAndClear(list);
            }
        }).start(type == 1 ? FileSuffixes.imageSuffixes : FileSuffixes.videoSuffixes);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        // The header is rewritten on each press, always with a count of one and the pressed file's
        // size.
        adapter.setButtonClickListener((v, position, bean) -> {
            binding.tvSelectTitle.setText("已选择1个文件");
            binding.tvSelectSize.setText(VTBStringUtils.bytes2kb(bean.getOriginalSize()));
        });
    }

    @Override
    public void onClickCallback(View view) {
        // Only the send button is handled; other clicks return here.
        if (view.getId() != R.id.btn_send) {
            return;
        }
        // With nothing chosen a toast asks for a file. SendFilesActivity extends
        // TransferFileActivity, so both host branches reach the same sendFile; a host of neither
        // kind sends nothing.
        if (adapter.getSelectedData() == null) {
            ToastUtils.showShort("请选择文件");
        } else if (requireActivity() instanceof SendFilesActivity) {
            ((SendFilesActivity) requireActivity()).sendFile(adapter.getSelectedData().getFilePath(), type);
        } else if (requireActivity() instanceof TransferFileActivity) {
            ((TransferFileActivity) requireActivity()).sendFile(adapter.getSelectedData().getFilePath(), type);
        }
    }
}
