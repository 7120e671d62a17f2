// Stand-in for the EasyPhotos library (JitPack only), which no registry here serves.
package com.huantansheng.easyphotos;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.kathline.library.async.ZFileAsyncImpl;
import com.kathline.library.content.ZFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EasyPhotos library's album screen, built in code: a three-column grid of the
 * pictures in shared storage (found with the file query of the ZFileManager stand-in), newest
 * first. A tap picks or unpicks a picture, numbered in picking order; the button returns the
 * picks, leaving without it cancels.
 */
public class EasyPhotosActivity extends AppCompatActivity {
    private final List<ZFileBean> pictures = new ArrayList<>();
    private final ArrayList<Photo> picked = new ArrayList<>();
    private SelectCallback callback;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = EasyPhotos.callback;
        EasyPhotos.callback = null;
        done = new Button(this);
        done.setOnClickListener(v -> {
            if (callback != null) {
                // This stub always reports isOriginal as false, unlike EasyPhotos, which reports
                // whether the original-image option was chosen.
                callback.onResult(new ArrayList<>(picked), false);
                callback = null;
            }
            finish();
        });
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PictureAdapter());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
        new ZFileAsyncImpl(this, list -> {
            pictures.addAll(list);
            grid.getAdapter().notifyDataSetChanged();
        }).start(new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null && isFinishing()) {
            callback.onCancel();
        }
    }

    private void showCount() {
        done.setText("完成(" + picked.size() + "/" + EasyPhotos.count + ")");
    }

    private int indexOf(String path) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int side = parent.getWidth() / 3;
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : 300));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView number = new TextView(parent.getContext());
            number.setBackgroundColor(0xFF2196F3);
            number.setTextColor(0xFFFFFFFF);
            cell.addView(number, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String path = pictures.get(position).getFilePath();
            FrameLayout cell = (FrameLayout) holder.itemView;
            EasyPhotos.imageEngine.loadPhoto(EasyPhotosActivity.this, Uri.fromFile(new File(path)), (ImageView) cell.getChildAt(0));
            int index = indexOf(path);
            TextView number = (TextView) cell.getChildAt(1);
            number.setText(index < 0 ? "" : String.valueOf(index + 1));
            number.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            cell.setOnClickListener(v -> {
                int at = indexOf(path);
                if (at >= 0) {
                    picked.remove(at);
                } else if (picked.size() < EasyPhotos.count) {
                    picked.add(new Photo(path));
                } else {
                    Toast.makeText(EasyPhotosActivity.this, "最多只能选择" + EasyPhotos.count + "张", Toast.LENGTH_SHORT).show();
                }
                showCount();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
