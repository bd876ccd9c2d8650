// Stand-in for ImagePicker's ImageGridActivity (library not served here): a grid of the images on
// the device; answers RESULT_CODE_ITEMS with the chosen ones under EXTRA_RESULT_ITEMS, a single
// tap's image in single mode, the ticked ones on "完成" in multi mode.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    private static final int CELL_SIZE = 300;

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImagePicker imagePicker;
    private TextView btnOk;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        // Reads every image path at once, newest first, with no folder list and no request for
        // storage permission, where the library loads through its image data source, asks for the
        // permission and lets the user switch folders.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = cursor.getString(0);
                images.add(imageItem);
            }
            cursor.close();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnOk = new TextView(this);
        btnOk.setTextSize(18);
        btnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer();
            }
        });
        bar.addView(btnOk);
        bar.setPadding(30, 30, 30, 30);
        root.addView(bar);

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter = new ImageAdapter());
        // A tap in multi mode ticks or unticks the image here, where the library opens its preview
        // and ticks through the check box; the selection also lives in this activity and starts
        // empty at each launch, not in the ImagePicker instance as in the library.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem imageItem = images.get(position);
                if (!imagePicker.isMultiMode()) {
                    selectedImages.add(imageItem);
                    answer();
                } else if (selectedImages.contains(imageItem)) {
                    selectedImages.remove(imageItem);
                } else if (selectedImages.size() < imagePicker.getSelectLimit()) {
                    selectedImages.add(imageItem);
                } else {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                }
                showSelected();
            }
        });
        root.addView(gridView);
        setContentView(root);
        showSelected();
    }

    private void showSelected() {
        btnOk.setText("完成(" + selectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
        adapter.notifyDataSetChanged();
    }

    private void answer() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selectedImages));
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CELL_SIZE));
                ImageView imageView = new ImageView(ImageGridActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox checkBox = new CheckBox(ImageGridActivity.this);
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                checkBox.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
                cell.addView(checkBox);
            }
            ImageItem imageItem = getItem(position);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, imageItem.path, (ImageView) cell.getChildAt(0), CELL_SIZE, CELL_SIZE);
            ((CheckBox) cell.getChildAt(1)).setChecked(selectedImages.contains(imageItem));
            return cell;
        }
    }
}
