/*
 * Downloads an image from a URL on an AsyncTask and hands the decoded Bitmap to a callback.
 * loadImage reports null at once for an empty URL or a failure to start the task. Otherwise
 * ImageTask fetches and decodes in doInBackground and delivers the result in onPostExecute, which
 * AsyncTask runs on the main thread.
 */
package app.tracking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader2 {
   /**
    * A null callback is allowed; the result is then dropped.
    */
   private static void notifyCallback(ImageLoader2.ImageCallback callback, Bitmap result) {
      if(callback != null) {
         callback.onImageLoaded(result);
      }

   }

   public static void loadImage(String url, ImageLoader2.ImageCallback callback) {
      if(TextUtils.isEmpty(url)) {
         notifyCallback(callback, null);
      } else {
         try {
            // The URL is the task's single parameter; decodeBitmap reads only params[0].
            TaskRunner.executeOnMainThread(new ImageLoader2.ImageTask(callback), new String[]{url});
         } catch (Exception e) {
            AdLogger2.printError(e);
            notifyCallback(callback, null);
         }

      }
   }

   /**
    * The raw AsyncTask type makes params and result plain Objects, so they are cast here.
    */
   static class ImageTask extends AsyncTask {
      private ImageLoader2.ImageCallback callback;

      ImageTask(ImageLoader2.ImageCallback cb) {
         this.callback = cb;
      }

      @Override
      protected Object doInBackground(Object[] params) {
         return this.decodeBitmap((String[])params);
      }

      @Override
      protected void onPostExecute(Object result) {
         this.deliver((Bitmap)result);
      }

      /**
       * Any failure to open or read the URL is logged and yields null. BitmapFactory.decodeStream
       * also returns null for data it cannot decode. The stream is closed on every path.
       */
      protected Bitmap decodeBitmap(String[] params) {
         String url = params[0];
         InputStream stream = null;

         Bitmap result;
         try {
            stream = (new URL(url)).openStream();
            result = BitmapFactory.decodeStream(stream);
            return result;
         } catch (Exception e) {
            AdLogger2.printError(e);
            result = null;
         } finally {
            StreamUtils.closeQuietly(stream);
         }

         return result;
      }

      protected void deliver(Bitmap result) {
         ImageLoader2.notifyCallback(this.callback, result);
      }
   }

   public interface ImageCallback {
      void onImageLoaded(Bitmap bitmap);
   }
}
