package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ImagePicker's image grid (com.lzy.imagepicker.ui.ImageGridActivity): the image files under the
 * device's pictures folder (Environment.DIRECTORY_PICTURES), newest first, four to a row, drawn by the app's
 * ImagePicker loader. It answers RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS (ArrayList&lt;ImageItem&gt;); the
 * settings come from ImagePicker.getInstance().
 */
public class ImageGridActivity extends Activity {

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<File> images = new ArrayList<>();
    private final ArrayList<File> selected = new ArrayList<>();
    private TextView doneTv;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), 0, dp(12), 0);
        TextView titleTv = new TextView(this);
        titleTv.setText("图片");
        titleTv.setTextSize(18);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneTv = new TextView(this);
        doneTv.setTextSize(15);
        doneTv.setPadding(dp(10), dp(10), 0, dp(10));
        doneTv.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                finishWith(selected);
            }
        });
        doneTv.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(doneTv);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public File getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageGridActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setBackgroundColor(0xFF45C01A);
                }
                // 选中的图片带一圈绿色边框
                int border = selected.contains(getItem(position)) ? dp(4) : 0;
                iv.setPadding(border, border, border, border);
                picker.getImageLoader().displayImage(ImageGridActivity.this, getItem(position).getPath(), iv, size, size);
                return iv;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDone();
    }

    private void onImageClick(File image) {
        if (!picker.isMultiMode()) {
            try {
                // In single mode with crop, this returns a centre crop at once, sized focusWidth ×
                // focusHeight. ImagePicker instead opens its crop screen, where the user moves the
                // image, and sizes the saved file by its output settings, not by the focus frame.
                finishWith(Collections.singletonList(picker.isCrop() ? crop(image) : image));
            } catch (IOException e) {
                Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A tap toggles the image's selection here. The library's grid opens a preview on tap and
        // selects through a check box.
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() < picker.getSelectLimit()) {
            selected.add(image);
        } else {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneTv.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void finishWith(List<File> files) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            items.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    /** 居中裁剪成 focusWidth × focusHeight，存到缓存目录 */
    private File crop(File image) throws IOException {
        int width = picker.getFocusWidth();
        int height = picker.getFocusHeight();
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = (int) (width / scale);
        int cropHeight = (int) (height / scale);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        File dir = new File(getCacheDir(), "ImagePicker/cropTemp");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createScaledBitmap(cropped, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|gif|bmp|webp)")) {
                images.add(file);
            }
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
