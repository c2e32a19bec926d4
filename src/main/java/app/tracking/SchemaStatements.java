/*
 * Builds the table-creation SQL used by the three database helpers. Each builder takes one table
 * name and one four-entry column array. The first and second builders serve MainDatabaseHelper,
 * the third serves SecondaryDatabaseHelper and the fourth serves AuxiliaryDatabaseHelper. All four
 * builders assemble a prefix, the table name, an opener, the columns joined by a separator, and a
 * closing suffix.
 */
package app.tracking;

public final class SchemaStatements {
   public static final String primaryTableName = StringDecoder.decode("");
   public static final String secondaryTableName = StringDecoder.decode("");
   public static final String tertiaryTableName = StringDecoder.decode("");
   public static final String quaternaryTableName = StringDecoder.decode("");
   public static final String fifthTableName = StringDecoder.decode("");
   public static final String sixthTableName = StringDecoder.decode("");
   public static final String seventhTableName = StringDecoder.decode("");
   public static final String eighthTableName = StringDecoder.decode("");
   public static final String ninthTableName = StringDecoder.decode("");
   public static final String tenthTableName = StringDecoder.decode("");
   public static final String eleventhTableName = StringDecoder.decode("");
   /**
    * Created before the column arrays below are initialised, so the constructor must not call any
    * builder: at that point the arrays are still null.
    */
   public static final SchemaStatements INSTANCE = new SchemaStatements();
   /**
    * Each array has four entries. Its order is the column order in the built statement.
    */
   private static final String[] primaryColumns = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("")};
   private static final String[] secondaryColumns = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("")};
   private static final String[] tertiaryColumns = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("")};
   private static final String[] quaternaryColumns = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("")};

   /**
    * Builds the statement for the primary table and the primary columns. MainDatabaseHelper runs
    * it in both onCreate and onUpgrade.
    */
   public final String buildFirstStatement() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringDecoder.decode(""));
      builder.append(primaryTableName);
      builder.append(StringDecoder.decode(""));
      int index = 0;

      // The separator is added after every column except the last. With four columns it is added
      // after indices 0, 1 and 2 (index < 3), which gives exactly three separators and no trailing
      // one.
      for(int count = primaryColumns.length; index < count; ++index) {
         builder.append(primaryColumns[index]);
         if (index < primaryColumns.length - 1) {
            builder.append(StringDecoder.decode(""));
         }
      }

      String statement = builder.append(StringDecoder.decode("")).toString();
      // toString never returns null, so this check cannot throw here.
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statement, StringDecoder.decode(""));
      return statement;
   }

   /**
    * Same shape as buildFirstStatement, but with the secondary table and secondary columns. It is
    * used by MainDatabaseHelper after the first statement.
    */
   public final String buildSecondStatement() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringDecoder.decode(""));
      builder.append(secondaryTableName);
      builder.append(StringDecoder.decode(""));
      int index = 0;

      for(int count = secondaryColumns.length; index < count; ++index) {
         builder.append(secondaryColumns[index]);
         if (index < secondaryColumns.length - 1) {
            builder.append(StringDecoder.decode(""));
         }
      }

      String statement = builder.append(StringDecoder.decode("")).toString();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statement, StringDecoder.decode(""));
      return statement;
   }

   /**
    * Same shape again, with the tertiary table and tertiary columns. SecondaryDatabaseHelper uses
    * it in both onCreate and onUpgrade.
    */
   public final String buildThirdStatement() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringDecoder.decode(""));
      builder.append(tertiaryTableName);
      builder.append(StringDecoder.decode(""));
      int index = 0;

      for(int count = tertiaryColumns.length; index < count; ++index) {
         builder.append(tertiaryColumns[index]);
         if (index < tertiaryColumns.length - 1) {
            builder.append(StringDecoder.decode(""));
         }
      }

      String statement = builder.append(StringDecoder.decode("")).toString();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statement, StringDecoder.decode(""));
      return statement;
   }

   /**
    * Same shape again, with the quaternary table and quaternary columns. AuxiliaryDatabaseHelper
    * uses it in both onCreate and onUpgrade.
    */
   public final String buildFourthStatement() {
      StringBuilder builder = new StringBuilder();
      builder.append(StringDecoder.decode(""));
      builder.append(quaternaryTableName);
      builder.append(StringDecoder.decode(""));
      int index = 0;

      for(int count = quaternaryColumns.length; index < count; ++index) {
         builder.append(quaternaryColumns[index]);
         if (index < quaternaryColumns.length - 1) {
            builder.append(StringDecoder.decode(""));
         }
      }

      String statement = builder.append(StringDecoder.decode("")).toString();
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statement, StringDecoder.decode(""));
      return statement;
   }

   /**
    * Private so that INSTANCE stays the only instance.
    */
   private SchemaStatements() {
      
   }
}
