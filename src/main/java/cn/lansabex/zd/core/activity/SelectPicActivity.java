package cn.lansabex.zd.core.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lansabex.zd.core.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A screen that picks a picture from the system picker and hands it to onPicked as a local file.
 * The plain system pick has no crop step, so the crop flag changes nothing.
 */
public abstract class SelectPicActivity extends BaseActivity {

    public static final int REQUEST_PICK_PIC = 4097;

    protected void showPickerDialog(boolean crop) {
        startActivityForResult(pickIntent(), REQUEST_PICK_PIC);
    }

    protected void selectPic(boolean crop) {
        showPickerDialog(crop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = pickedFile(context, requestCode, resultCode, data, getMaxSizeKb());
        if (file != null) {
            onPicked(file);
        }
    }

    protected void onPicked(File file) {
    }

    /**
     * Larger pictures are compressed to fit this size.
     */
    protected int getMaxSizeKb() {
        return 2048;
    }

    public static Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    /**
     * Copies the picture of a pick result into the cache dir; null for other results or when it
     * cannot be read.
     */
    public static File pickedFile(Context context, int requestCode, int resultCode, Intent data, int maxSizeKb) {
        if (requestCode != REQUEST_PICK_PIC || resultCode != RESULT_OK) {
            return null;
        }
        File file = new File(context.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
        try (Source in = Okio.source(context.getContentResolver().openInputStream(data.getData()));
             BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (file.length() > maxSizeKb * 1024L) {
            compress(file, maxSizeKb);
        }
        return file;
    }

    private static void compress(File file, int maxSizeKb) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > maxSizeKb * 1024 && quality > 0);
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
