/*
 * Reads a text file whose path is built from a process id, splits it into tokens and turns two
 * tick counters into CPU time in milliseconds. cpuTimeMillis builds the path, gets the text from
 * readFileText and trims trailing empty tokens. It then converts the sum of the tokens at indexes
 * 13 and 14 with ticksToMillis, at 10 ms per tick. A failure or a list that is too short yields
 * -1.
 */
package app.tracking;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public final class ProcessStats2 {
    public static final ProcessStats2 INSTANCE = new ProcessStats2();

    private ProcessStats2() { }

    /**
     * Returns -1 when the file is missing or empty, when the split gives fewer than 16 tokens, or
     * when a token does not parse as a long, because every exception is swallowed.
     */
    public static final long cpuTimeMillis(int pid) {
        try {
            CharSequence sequence = (CharSequence) readFileText(StringDecoder.decode("") + pid + StringDecoder.decode(""));
            String pattern = StringDecoder.decode("");
            List list = new PatternMatcher(pattern).split(sequence, 0);
            // Drop trailing empty tokens
            boolean found = false;
            if (!list.isEmpty()) {
                ListIterator iterator = list.listIterator(list.size());

                // Scanning back from the end, the first non-empty token fixes the kept length: for
                // tokens [a, b, "", ""] the scan stops at b, nextIndex is 1, so take keeps 2.
                while (iterator.hasPrevious()) {
                    if (((CharSequence) iterator.previous()).length() != 0) {
                        list = CollectionUtils.take((Iterable) list, iterator.nextIndex() + 1);
                        found = true;
                        break;
                    }
                }
            }

            // A list of only empty tokens becomes an empty list, so the length check below fails
            // and -1 is returned.
            if (!found) {
                list = CollectionUtils.emptyList();
            }
            Collection collection = (Collection) list;
            if (collection == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }

            Object[] array = collection.toArray(new String[0]);
            if (array == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                String[] tokens = (String[]) array;
                // At least 16 tokens are required, so both indexes read below are in range.
                if (tokens.length > 15) {
                    // Sum of the tick counters at indexes 13 and 14
                    return INSTANCE.ticksToMillis(Long.parseLong(tokens[13]) + Long.parseLong(tokens[14]));
                }
            }
        } catch (Exception e) {
        }

        return -1L;
    }

    private final long ticksToMillis(long ticks) {
        // Uses a fixed rate of 10 ms per tick, so 250 ticks become 2500 ms.
        byte millisPerTick = 10;
        return millisPerTick * ticks;
    }

    /**
     * Returns the whole file with a newline after each line, or an empty string when the path does
     * not exist, is a directory, or reading throws IOException.
     */
    public static final String readFileText(String filePath) {
        Checks.checkParam(filePath, StringDecoder.decode(""));
        File tempFile = new File(filePath);
        String result = "";
        if (tempFile.exists() && !tempFile.isDirectory()) {
            InputStream inp = null;
            InputStreamReader inr = null;
            BufferedReader buf = null;

            try {
                inp = (InputStream) (new FileInputStream(tempFile));
                inr = new InputStreamReader(inp);
                buf = new BufferedReader((Reader) inr);
                StringBuilder sb = new StringBuilder();
                Ref.ObjectRef line = new Ref.ObjectRef();

                // Reads until readLine returns null, so a file with lines a and b yields "a\nb\n".
                do {
                    String next = buf.readLine();
                    Checks.checkValue(next, StringDecoder.decode(""));
                    line.element = next;
                    if (next == null) {
                        break;
                    }

                    sb.append((String) line.element);
                    sb.append("\n");
                } while (true);

                String text = sb.toString();
                Checks.checkValue(text, StringDecoder.decode(""));
                result = text;
            } catch (IOException e) {
            } finally {
                // Each stream is closed in its own try, so a failing close does not skip the
                // others.
                try {
                    if (inp != null) {
                        inp.close();
                    }
                } catch (IOException e) {
                }

                try {
                    if (inr != null) {
                        inr.close();
                    }
                } catch (IOException e) {
                }

                try {
                    if (buf != null) {
                        buf.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        return result;
    }
}
