package app.tracking;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads a Parcel written field by field: an object header, then per field a header with its id and size. */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static int readHeader(Parcel p) {
        return p.readInt();
    }

    public static int readFieldHeader(Parcel p) {
        return p.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : p.readInt();
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int beginObjectHeader(Parcel p) {
        int size = readSize(p, readHeader(p));
        return p.dataPosition() + size;
    }

    public static int beginHeader(Parcel p) {
        return beginObjectHeader(p);
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new IllegalStateException("Parcel object read to " + p.dataPosition() + ", not to its end " + end);
        }
    }

    public static void finishHeader(Parcel p, int end) {
        ensureAtEnd(p, end);
    }

    public static void finishObjectHeader(Parcel p, int end) {
        ensureAtEnd(p, end);
    }

    public static void endHeader(Parcel p, int end) {
        ensureAtEnd(p, end);
    }

    public static void skipUnknownField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void skipField(Parcel p, int header) {
        skipUnknownField(p, header);
    }

    public static int readInt(Parcel p, int header) {
        int size = readSize(p, header);
        if (size != 4) {
            throw new IllegalStateException("Int field of size " + size);
        }
        return p.readInt();
    }

    public static boolean readBoolean(Parcel p, int header) {
        return readInt(p, header) != 0;
    }

    /** The position after the field, or -1 for an empty (null) field. */
    private static int fieldEnd(Parcel p, int header) {
        int size = readSize(p, header);
        return size == 0 ? -1 : p.dataPosition() + size;
    }

    private static <T> T movedTo(Parcel p, int end, T value) {
        p.setDataPosition(end);
        return value;
    }

    public static String readString(Parcel p, int header) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, p.readString());
    }

    public static String[] readStringArray(Parcel p, int header) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, p.createStringArray());
    }

    public static IBinder readBinder(Parcel p, int header) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, p.readStrongBinder());
    }

    public static Bundle readBundle(Parcel p, int header) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, p.readBundle());
    }

    public static <T> T readParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, creator.createFromParcel(p));
    }

    public static <T> T[] readTypedArray(Parcel p, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(p, header);
        return end < 0 ? null : movedTo(p, end, p.createTypedArray(creator));
    }
}
