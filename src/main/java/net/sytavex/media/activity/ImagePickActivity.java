/*
 * initView asks for storage read permission; on denial it shows a toast and closes. On grant,
 * loadImages queries MediaStore for image paths, newest modified first, keeps those still on disk
 * and fills a three-column grid. A tap calls onPicked, which either returns the file Uri at once
 * or routes to the square crop screen. A RESULT_OK from that screen passes the cropped Uri through
 * the same finishWith.
 */
package net.sytavex.media.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bilibili.boxing.BoxingMediaLoader;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.R;

/**
 * Picks one image of the device's gallery, newest first. With the "type" extra 1 (a portrait)
 * the image is cropped square first; otherwise it is returned as picked. Either way the result
 * is RESULT_OK with the image's Uri as "cutImageUri".
 */
@Route(path = ConstantUrl.MEDIA_IMAGEPICK)
public class ImagePickActivity extends BaseActivity {
    /**
     * Value of the "type" extra that asks for the square crop. Any other value, including the
     * default 0, skips cropping.
     */
    private static final int TYPE_SQUARE_CROP = 1;
    /**
     * Request code for the crop screen, checked again in onActivityResult.
     */
    private static final int REQUEST_CROP = 1;
    /**
     * Number of grid columns. It also divides the list width to size each thumbnail.
     */
    private static final int COLUMNS = 3;

    private int type;
    /**
     * Filled once by loadImages before the adapter is attached; the adapter reads it by position.
     */
    private final List<String> paths = new ArrayList<>();
    private RecyclerView rvImages;

    @Override
    protected int getLayoutResId() {
        return R.layout.media_image_pick;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setCenterText(getSafeString(R.string.choose_image));
        rvImages = findViewById(R.id.rv_images);
        rvImages.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        // RxPermissions delivers one Boolean for the single requested permission. The grid stays
        // empty until that Boolean is true.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            loadImages();
                        } else {
                            ToastUtils.showShort(R.string.permission_denied);
                            finish();
                        }
                    }
                });
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor. query can return null, and the loop condition then
        // adds nothing.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose DATA column is null, or whose file is no longer a regular file, are
                // dropped. Each grid cell then points at an existing file.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        }
        // The adapter is attached only after the list is complete, so it needs no change
        // notifications.
        rvImages.setAdapter(new ImageAdapter());
    }

    private void onPicked(String path) {
        if (type == TYPE_SQUARE_CROP) {
            ARouter.getInstance().build(ConstantUrl.MEDIA_SQUAREIMAGECROP)
                    .withString("imagePath", path)
                    .navigation(this, REQUEST_CROP);
        } else {
            finishWith(Uri.fromFile(new File(path)));
        }
    }

    private void finishWith(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("cutImageUri", uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the crop without a result keeps the grid open for another pick.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            finishWith((Uri) data.getParcelableExtra("cutImageUri"));
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_image_pick, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String path = paths.get(position);
            // The root of the item layout is cast to ImageView, so that layout must have an
            // ImageView as its root.
            ImageView image = (ImageView) holder.itemView;
            // Cell size in pixels from the list's current width, e.g. 1080 / 3 = 360, so the
            // loader decodes a 360x360 thumbnail.
            int size = rvImages.getWidth() / COLUMNS;
            BoxingMediaLoader.getInstance().displayThumbnail(image, path, size, size);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this cell's path. When a recycled view is bound again,
                    // it gets a new listener with the new path.
                    onPicked(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
