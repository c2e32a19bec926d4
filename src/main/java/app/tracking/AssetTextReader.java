/*
 * Reads a text asset bundled with the app through the context's AssetManager and returns its whole
 * content as one string, as this NameProvider's name. Any IOException while opening, reading or
 * closing is printed and swallowed, so callers get null instead of an exception.
 */
package app.tracking;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class AssetTextReader implements NameProvider {

    @Override
    public String getName(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        // Stays null if the asset can't be opened, which skips the read block and makes the method
        // return null.
        InputStream in = null;
        try {
            in = context.getAssets().open(StringDecoder.decode(""));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        String content = null;
        if (in != null) {
            try {
                reader = new InputStreamReader(in);
                bufReader = new BufferedReader((Reader)reader);
                // readLine strips line terminators, so an asset with lines "a" and "b" yields
                // "ab"; an empty asset yields an empty string, not null.
                StringBuffer buffer = new StringBuffer();
                String line = bufReader.readLine();
                while (line != null) {
                    buffer.append(line);
                    line = bufReader.readLine();
                }
                content = buffer.toString();

            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Closing runs in finally so the stream is released even when reading fails, and
                // each close has its own catch so one failure doesn't skip the others.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return content;
    }
}
