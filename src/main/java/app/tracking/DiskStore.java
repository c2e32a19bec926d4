package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps a serializable object in a file of the app's own, by name; null when there is none. */
final class DiskStore {
    private DiskStore() {
    }

    static Object read(String name) {
        File file = file(name);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static void write(String name, Object value) {
        File file = file(name);
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File file(String name) {
        Context context = AdSdk.instance.getAppContext();
        return context != null ? new File(context.getFilesDir(), name) : null;
    }
}
