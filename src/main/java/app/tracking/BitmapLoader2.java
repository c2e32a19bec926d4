/*
 * Reads bitmaps from a lazily created file cache in an AsyncTask and hands the result to a
 * callback. loadBitmapAsync starts a BitmapTask, which looks up the cached path for the key in the
 * background and decodes that file. The bitmap is delivered in onPostExecute, or null when the key
 * is empty, not cached, or decoding fails. Only files already in the cache are read; nothing here
 * downloads.
 */
package app.tracking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

public class BitmapLoader2
{
    public static interface BitmapCallback
    {

        public abstract void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Raw AsyncTask, so the generic overrides cast their objects to a String array and a Bitmap
     * before delegating.
     */
    static class BitmapTask extends AsyncTask
    {

        /**
         * Only the first string is used; any exception is logged and turns into a null result.
         */
        protected Bitmap decodeInBackground(String astring[])
        {
            try
            {
                String path = BitmapLoader2.getCachedPath(astring[0]);
                if (path != null)
                {
                    return BitmapFactory.decodeFile(path);
                }
            }
            catch (Exception e)
            {
                AdLogger2.printError(e);
            }
            return null;
        }

        protected void deliverBitmap(Bitmap bitmap)
        {
            if (callback != null)
            {
                callback.onBitmapLoaded(bitmap);
            }
        }

        @Override
        protected Object doInBackground(Object aobj[])
        {
            return decodeInBackground((String[])aobj);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            deliverBitmap((Bitmap)obj);
        }

        private BitmapCallback callback;

        BitmapTask(BitmapCallback bitmapcallback)
        {
            callback = bitmapcallback;
        }
    }

    public BitmapLoader2()
    {
    }

    /**
     * Returns null for an empty key, an uncached key, or any cache error, so callers need only a
     * null check.
     */
    public static String getCachedPath(String s)
    {
        try
        {
            if (!TextUtils.isEmpty(s) && getCache().isCached(s))
            {
                return getCache().getCachePath(s);
            }
        }
        catch (Exception e)
        {
            AdLogger2.printError(e);
        }
        return null;
    }

    /**
     * The outer check skips locking once the cache exists, and the inner check stops two threads
     * from both creating it.
     */
    public static FileCache getCache()
    {
        if (cache == null)
        {
            synchronized (BitmapLoader2.class)
            {
                if (cache == null)
                {
                    String s = StringDecoder.decode("");
                    cache = new FileCache(s);
                }
            }
        }
        return cache;
    }

    /**
     * If starting the task throws, the callback still receives null on the calling thread.
     */
    public static void loadBitmapAsync(String s, BitmapCallback bitmapcallback)
    {
        try
        {
            TaskRunner.executeOnMainThread(new BitmapTask(bitmapcallback), new String[] {
                s
            });
        }
        catch (Exception e)
        {
            AdLogger2.printError(e);
            if (bitmapcallback != null)
            {
                bitmapcallback.onBitmapLoaded(null);
            }
        }
    }

    private static FileCache cache;

}
