package app.tracking;

import android.content.ContentValues;

/**
 * Simple container for a single page of content.
 *
 * Instances are immutable and can be converted to a ContentValues for storage.
 *
 * @param url The URL of the page.
 * @param title The page title.
 * @param pageCount Number of pages or items represented by this record.
 * @param mimeType The MIME type of the content.
 * @param timestamp Timestamp of the record.
 */
public final class PageRecord {
   private final String url;
   private final String title;
   private final int pageCount;
   private final String mimeType;
   private final long timestamp;

   public PageRecord(String url, String title, int pageCount, String mimeType, long timestamp) {
      super();
      this.url = url;
      this.title = title;
      this.pageCount = pageCount;
      this.mimeType = mimeType;
      this.timestamp = timestamp;
   }

   /** The resource URL. */
   public final String getUrl() {
      return this.url;
   }

   /** Number of pages represented by this record. */
   public final int getPageCount() {
      return this.pageCount;
   }

   /** Title for the page. */
   public final String getTitle() {
      return this.title;
   }

   /** Timestamp for the record. */
   public final long getTimestamp() {
      return this.timestamp;
   }

   /** MIME type of the content. */
   public final String getMimeType() {
      return this.mimeType;
   }

   /**
    * Convert this record into an Android ContentValues for persistence.
    *
    * Keys used are KEY_URL, KEY_TITLE, KEY_PAGE_COUNT, KEY_MIME_TYPE, KEY_TIMESTAMP.
    */
   public final ContentValues toContentValues() {
      ContentValues values = new ContentValues();
      values.put(KEY_URL, this.url);
      values.put(KEY_TITLE, this.title);
      values.put(KEY_PAGE_COUNT, Integer.valueOf(this.pageCount));
      values.put(KEY_MIME_TYPE, this.mimeType);
      values.put(KEY_TIMESTAMP, Long.valueOf(this.timestamp));
      return values;
   }

   public static final class Companion {
      private Companion() {
         super();
      }
   }

   public static final String KEY_URL = StringDecoder.decode("");
   public static final String KEY_TITLE = StringDecoder.decode("");
   public static final String KEY_PAGE_COUNT = StringDecoder.decode("");
   public static final String KEY_MIME_TYPE = StringDecoder.decode("");
   public static final String KEY_TIMESTAMP = StringDecoder.decode("");

   public static final Companion Companion = new Companion();
}
