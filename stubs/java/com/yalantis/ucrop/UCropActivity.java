// Stand-in for uCrop's crop screen: crops the source image at once, centred, to the requested
// aspect ratio, writes it to the destination and finishes with RESULT_OK (output Uri) or
// UCrop.RESULT_ERROR (the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops at once and centred, with no interactive screen as in uCrop; output is PNG only for a .png
 * name, else JPEG.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap source;
            try (InputStream is = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.EXTRA_INPUT))) {
                source = BitmapFactory.decodeStream(is);
            }
            if (source == null) {
                throw new IOException("Cannot decode the source image");
            }
            int w = source.getWidth(), h = source.getHeight();
            float rx = in.getFloatExtra(UCrop.EXTRA_RATIO_X, 0), ry = in.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) {
                    w = Math.max(1, Math.round(h * rx / ry));
                } else {
                    h = Math.max(1, Math.round(w * ry / rx));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            boolean png = String.valueOf(output.getLastPathSegment()).toLowerCase().endsWith(".png");
            try (OutputStream os = getContentResolver().openOutputStream(output, "wt")) {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
