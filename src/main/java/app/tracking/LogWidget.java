/*
 * Keeps a short rolling list of debug log lines and shows it in a ListView. A single LogWidget is
 * created when InstanceHolder is loaded and is reached through Companion.getProvider(). log()
 * forwards lines to the LogRecorder only while TrackerConfig reports debug mode. The recorder
 * stores lines only between onReset and the next onStart, and posts every refresh to the main
 * looper. ListRenderer builds the ListView and, on each bindItem, wraps the current list in a new
 * LogAdapter that shows each line as small TextViews.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class LogWidget extends AdViewController<List<? extends String>> {
    /**
     * Read once, when the single instance is built, as the recorder's capacity.
     */
    private static int capacity = 10;
    private String label = StringDecoder.decode("");
    /**
     * The same object handed to the superclass as its source, kept here with its concrete type so
     * log() can call append.
     */
    private final LogRecorder recorder;

    public static final class Provider {
        private Provider() {
        }

        /**
         * Always returns the one instance held by InstanceHolder.
         */
        public final LogWidget getProvider() {
            return LogWidget.InstanceHolder.INSTANCE.getInstance();
        }

        public Provider(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * The superclass receives a new recorder and renderer; getSource() is expected to return that
     * recorder, and a null source throws MissingServiceException instead of leaving recorder
     * unset.
     */
    private LogWidget() {
        super(new LogRecorder(capacity), new ListRenderer());
        Object source = getSource();
        if (source != null) {
            this.recorder = (LogRecorder) source;
            return;
        }
        throw new MissingServiceException(StringDecoder.decode(""));
    }

    /**
     * The static field is initialized when this class is first used, so the widget is built lazily
     * on the first getProvider() call.
     */
    static final class InstanceHolder {
        public static final InstanceHolder INSTANCE = new InstanceHolder();
        private static final LogWidget logWidget = new LogWidget(null);

        private InstanceHolder() {
        }

        public final LogWidget getInstance() {
            return logWidget;
        }
    }

    /**
     * A null message fails the not-null check before the debug setting is read; when debug mode is
     * off the message is dropped.
     */
    public final void log(String message) {
        Checks.requireNotNull(message, StringDecoder.decode(""));
        TrackerConfig config = TrackerConfig.getInstance();
        Checks.checkNotNull(config, StringDecoder.decode(""));
        if (config.isDebugEnabled()) {
            this.recorder.append(message);
        }
    }

    public static final Provider Companion = new Provider(null);

    public LogWidget(DefaultConstructorMarker marker) {
        this();
    }

    static final class ListRenderer implements ItemRenderer {
        private LogAdapter adapter;
        private ListView listView;

        public ListRenderer() {
        }

        @Override
        public View createView(ViewGroup container) {
            // With a null container the ListView receives a null context.
            this.listView = new ListView(container != null ? container.getContext() : null);
            ListView listView = this.listView;
            // The view is made visible and its dividers are removed, so log lines sit directly
            // under each other.
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            ListView listView2 = this.listView;
            if (listView2 != null) {
                listView2.setDivider(null);
            }
            ListView listView3 = this.listView;
            if (listView3 != null) {
                listView3.setDividerHeight(0);
            }
            return this.listView;
        }

        @Override
        public void bindPosition(int position) {
            ListView listView = this.listView;
            if (listView != null && listView != null) {
                listView.setVisibility(position);
            }
        }

        @Override
        public void bindItem(Object item) {
            setItems((List<String>) item);
        }

        /**
         * Does nothing until createView has run; after that each call replaces the adapter with a
         * new one over the given list.
         */
        public void setItems(List<String> items) {
            Checks.requireNotNull(items, StringDecoder.decode(""));
            if (this.listView != null) {
                ListView listView = this.listView;
                if (listView == null) {
                    Checks.throwNullPointer();
                }
                Context context = listView.getContext();
                Checks.checkNotNull(context, StringDecoder.decode(""));
                this.adapter = new LogAdapter(items, context);
                ListView listView2 = this.listView;
                if (listView2 != null) {
                    listView2.setAdapter((ListAdapter) this.adapter);
                }
            }
        }
    }

    /**
     * Keeps the lines in an ArrayList guarded by the recording flag, which starts false, so append
     * stores nothing until onReset sets it true.
     */
    static final class LogRecorder extends AdViewSource {
        private int capacity;
        private final Handler handler;
        private final List<String> lines;
        private boolean recording;

        @Override
        public void onReset() {
            this.recording = true;
        }

        /**
         * Clears the stored lines and stops recording until the next onReset.
         */
        @Override // app.tracking.AdViewBinder3
        public void onStart() {
            this.lines.clear();
            this.recording = false;
        }

        /**
         * Clears the lines, then on the main thread calls notifyHolder(0) and refreshHolder in
         * that order.
         */
        @Override // app.tracking.AdViewBinder3
        public void onFinish() {
            this.lines.clear();
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LogRecorder.this.notifyHolder(0);
                    LogRecorder.this.refreshHolder();
                }
            });
        }

        protected List<String> getLines() {
            return this.lines;
        }

        @Override // app.tracking.AdViewBinder3
        public Object currentValue() {
            return getLines();
        }

        /**
         * Empty strings and lines that arrive while recording is off are ignored.
         */
        public final void append(String value) {
            Checks.requireNotNull(value, StringDecoder.decode(""));
            if (value.length() == 0) {
                return;
            }
            if (!this.recording) {
                return;
            }
            // Trims from the oldest end before adding. With capacity 10, a list of 11 lines is cut
            // to 10 and the new line brings it back to 11, so it holds at most capacity + 1 lines.
            while (this.lines.size() > this.capacity) {
                this.lines.remove(0);
            }
            this.lines.add(value);
            // The refresh goes through the main-looper Handler so the view update runs on the UI
            // thread whichever thread called append.
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LogRecorder.this.refreshHolder();
                }
            });
        }

        public LogRecorder(int capacity) {
            this.capacity = capacity;
            this.handler = new Handler(Looper.getMainLooper());
            this.lines = new ArrayList();
        }
    }

    /**
     * Shows the list it was given without copying it, so later changes to that list appear after
     * the next refresh.
     */
    static final class LogAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> items;

        @Override // android.widget.Adapter
        public int getCount() {
            return this.items.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            // Each position is its own id, so ids are not stable when old lines are removed from
            // the front.
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            Checks.requireNotNull(parent, StringDecoder.decode(""));
            // A recycled view is cast to TextView; this adapter only creates TextViews, so every
            // row view it receives back from the ListView is one.
            View view = convertView != null ? convertView : new TextView(this.context);
            String text = this.items.get(position);
            TextView textView = (TextView) view;
            textView.setTextSize(9.0f);
            textView.setMaxLines(3);
            textView.setText(text);
            return view;
        }

        public LogAdapter(List<String> items, Context context) {
            super();
            Checks.requireNotNull(items, StringDecoder.decode(""));
            Checks.requireNotNull(context, StringDecoder.decode(""));
            this.items = items;
            this.context = context;
        }
    }
}
