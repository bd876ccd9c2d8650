/*
 * Builds an Observable that, when subscribed, decodes each picture path in turn. It shrinks each
 * picture by a power-of-two sample size until the longest side is at most 1280 px, then writes it
 * as a JPEG into a "luban" folder under the app cache. loadList must be called before subscribing,
 * because the callable reads the stored list.
 */
package com.welmenix.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Compresses pictures to JPEG files in the cache folder, one for each path, in the same order.
 */
public class Luban {
    /** Longest side kept; larger pictures are scaled down by powers of two. */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale used by Bitmap.compress.
     */
    private static final int QUALITY = 60;

    private final File cacheDir;
    private List<String> paths;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban"));
    }

    public Luban loadList(List<String> paths) {
        this.paths = paths;
        return this;
    }

    /** The compression runs on the scheduler the caller subscribes on. */
    public Observable<List<File>> asObservableList() {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                // The result of mkdirs is not checked; if the folder is absent, opening the output
                // stream throws and the Observable ends with that error.
                cacheDir.mkdirs();
                List<File> files = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    // The index in the name keeps the files of one run from colliding, and the
                    // time keeps them apart from earlier runs.
                    files.add(compress(paths.get(i), new File(cacheDir, System.currentTimeMillis() + "_" + i + ".jpg")));
                }
                return files;
            }
        });
    }

    private File compress(String path, File out) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only options.outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Example: for a 4000×3000 picture, 4000/1 and 4000/2 = 2000 exceed 1280, but 4000/4 =
        // 1000 does not, so the sample is 4 and the decoded size is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder skips pixels by this factor, so the full-size bitmap is never allocated.
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        // The bitmap's pixels are released once written; only the file is handed back.
        bitmap.recycle();
        return out;
    }

    /**
     * Each decode opens a fresh stream, because the bounds pass consumes the first one.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (FileInputStream stream = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }
}
