package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads ad images to the cache folder and shows them, decoded to the screen's size. */
public final class ImageLoader {
    public static final ImageLoader companion = new ImageLoader();
    private BitmapLoader bitmaps;
    private LocalPathLoader paths;

    private ImageLoader() {
    }

    public synchronized ImageLoader getInstance() {
        if (bitmaps == null) {
            final Context context = AdManager2.appContext;
            bitmaps = new SampledBitmapLoader(context);
            paths = new LocalPathLoader(new KeyValueStore(context, StringDecoder.decode("")), bitmaps) {
                @Override
                public String downloadPath(String url) {
                    File file = new File(context.getCacheDir(), ProcessUtil.INSTANCE.md5(url));
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        return file.getAbsolutePath();
                    } catch (Exception e) {
                        file.delete();
                        return null;
                    }
                }
            };
        }
        return this;
    }

    public void load(String url, ImageRequest request) {
        String path = paths.resolve(url, request.getOptions());
        if (path != null) {
            bitmaps.load(path, request, request.getOptions());
        } else {
            bitmaps.addPendingCallback(url, request);
        }
    }

    public void prefetch(String url, DisplayOptions options) {
        paths.resolve(url, options);
    }

    public void cancel(ImageRequest request) {
        bitmaps.removeCallback(request);
    }
}
