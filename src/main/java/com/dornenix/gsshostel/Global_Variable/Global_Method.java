package com.dornenix.gsshostel.Global_Variable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Global_Method {

    /**
     * A progress spinner with no title on a transparent window. The caller sets the cancelable
     * flags and shows or dismisses it.
     */
    public Dialog ShowDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Writes the picture as a JPEG of at most 1024 px on its longer side into the app's files
     * folder under fileName, and returns that file's path.
     */
    public String resizeAndCompressImageBeforeSend(Context context, String filePath, String fileName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // The decoder only honours powers of two.
        int sample = 1;
        while (longer > 1024 * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + filePath);
        }
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        bitmap.recycle();
        return file.getAbsolutePath();
    }
}
