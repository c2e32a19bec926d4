/*
 * Decodes an image file scaled down to fit the requested bounds, in two passes. The first pass
 * reads only the dimensions. The second decodes with an integer sample size derived from a scale
 * factor of at most 1, using the RGB_565 pixel format.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class SampledBitmapLoader extends BitmapLoader {
    public SampledBitmapLoader(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
    }

    @Override
    public Bitmap decode(String path, int maxSize, int maxHeight) {
        Intrinsics.checkNotNullParameter(path, StringDecoder.decode(""));
        File filePath = new File(path);

        BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
        sizeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath.getAbsolutePath(), sizeOptions);

        int originalWidth = sizeOptions.outWidth;
        int originalHeight = sizeOptions.outHeight;

        float sampleSize = computeScale(
                maxSize,
                maxHeight,
                originalWidth,
                originalHeight
        );

        // The sample size is the ceiling of the inverse scale: a scale of 0.4 gives ceil(2.5) = 3.
        // computeScale always returns a value in (0, 1], so the result is at least 1.
        sizeOptions.inSampleSize = (int) Math.ceil(1/sampleSize);
        sizeOptions.inJustDecodeBounds = false;
        sizeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(filePath.getAbsolutePath(), sizeOptions);
    }

    /**
     * Returns the factor to shrink by. With both bounds positive, it takes the larger of the two
     * axis ratios, and only when both are below 1. With one positive bound, that axis alone
     * decides. Unknown image dimensions or no bounds give 1. Example: a 1000x500 image in 200x200
     * bounds gives ratios 0.2 and 0.4, so 0.4.
     */
    private float computeScale(int maxSize, int maxHeight, int onlyWidth, int onlyHeight) {
        float scale = 1;
        if (onlyWidth > 0 && onlyHeight > 0) {
            if (maxSize <= 0 || maxHeight <= 0) {
                if (maxSize > 0) {
                    scale = (float) maxSize / onlyWidth;
                } else if (maxHeight > 0) {
                    scale = (float) maxHeight / onlyHeight;
                }
            } else {
                float scaleX = (float) maxSize / onlyWidth;
                float scaleY = (float) maxHeight / onlyHeight;
                if (scaleX < 1 && scaleY < 1) {
                    scale = (scaleX > scaleY) ? scaleX : scaleY;
                }
            }

            // The clamp stops a single-bound case from upscaling: a 400 bound on a 200-wide image
            // gives 2, which is clamped to 1.
            if (scale > 1.f) {
                scale = 1.f;
            }
        }
        return scale;
    }
}
