package app.tracking;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;

/** Small helpers of the A/B engine: hashing, app and network facts, cursors and the debug copy of its database. */
final class SystemUtil {

    private SystemUtil() {
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger8.logException(e);
            return "";
        }
    }

    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Logger8.logException(e);
            return 0;
        }
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 when there is none. */
    static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** In debug mode, copies the database to the app's external files, where it can be pulled and read. */
    static void backupDatabase(Context context, String name) {
        if (!PushManager7.debug) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        try (InputStream in = new FileInputStream(context.getDatabasePath(name));
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Logger8.logException(e);
        }
    }

    /** Runs a command and reads its first line of output as a boolean. */
    static boolean execAsBoolean(String command) {
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                return Boolean.parseBoolean(reader.readLine());
            }
        } catch (Exception e) {
            return false;
        }
    }
}
