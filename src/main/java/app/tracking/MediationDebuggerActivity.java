/*
 * Shows a list of ad units and opens a network detail screen when one is picked. The adapter must
 * be supplied through setListAdapter before onStart, because onStart attaches it to the list and
 * asks whether it has loaded. Until the adapter reports a data change, a centred progress view
 * covers the content. Picking an item registers a one-shot callback with the activity tracker,
 * which hands the item to the NetworkDebuggerActivity it launches and unregisters itself when that
 * activity is destroyed.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.applovin.impl.adview.a;

/**
 * This is the main activity of the mediation debugger.
 */
public class MediationDebuggerActivity
        extends Activity
{
    /**
     * Set by setListAdapter. The observer is kept so it can be unregistered when the adapter is
     * replaced or the activity is destroyed.
     */
    private AdUnitListAdapter adapter;
    private DataSetObserver     observer;
    private ListView            listView;

    private FrameLayout contentFrame;
    /**
     * Non-null only while the loading indicator is attached to contentFrame.
     */
    private a progressView;

    private void showLoadingIndicator()
    {
        // Make sure there is no progress bar already
        hideLoadingIndicator();

        progressView = new a( this, 50, android.R.attr.progressBarStyleLarge );
        progressView.setColor( Color.LTGRAY );

        // Fills the content frame and is brought to the front so it sits over the list.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER );
        contentFrame.addView( progressView, lp );
        contentFrame.bringChildToFront( progressView );

        progressView.www();
    }

    private void hideLoadingIndicator()
    {
        if ( progressView == null ) return;

        progressView.wwa();
        contentFrame.removeView( progressView );
        // Cleared so a second call returns early and showLoadingIndicator can attach a fresh view.
        progressView = null;
    }

    private void openDebuggerDetail()
    {
        startActivity( new Intent( this, NetworkDebuggerActivity.class ) );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setTitle( StringDecoder.decode("") );

        setContentView( ResourceIds4.layout.mediation_debugger_activity );

        // Main container
        contentFrame = (FrameLayout) findViewById( android.R.id.content );

        listView = (ListView) findViewById( ResourceIds4.id.listView );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        adapter.unregisterDataSetObserver( observer );
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Set the list view adapter
        listView.setAdapter( adapter );

        // Only an adapter that has not loaded gets the indicator; the observer set in
        // setListAdapter removes it on the next data change.
        if ( !adapter.isLoaded() )
        {
            showLoadingIndicator();
        }
    }

    public void setListAdapter(final AdUnitListAdapter adapter, final ActivityTracker11 activityTracker)
    {
        // Drops the observer from a previous adapter so that adapter's changes no longer hide the
        // indicator for a list that is no longer shown.
        if ( this.adapter != null && observer != null )
        {
            this.adapter.unregisterDataSetObserver( observer );
        }

        this.adapter = adapter;

        observer = new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                hideLoadingIndicator();
            }
        };

        this.adapter.registerDataSetObserver( observer );

        this.adapter.setListener( new AdUnitListAdapter.AdUnitSelectionListener()
        {
            @Override
            public void onAdUnitSelected(final AdDetails item)
            {
                // The callback captures item, so the detail activity, whose Intent carries no
                // extras, gets the selection once it starts.
                final ActivityCallback callback = new ActivityCallback()
                {
                    @Override
                    public void onActivityStarted(final Activity activity)
                    {
                        if ( !( activity instanceof NetworkDebuggerActivity ) ) return;

                        ( (NetworkDebuggerActivity) activity ).setNetwork( item );
                    }

                    @Override
                    public void onActivityDestroyed(final Activity activity)
                    {
                        if ( !( activity instanceof NetworkDebuggerActivity ) ) return;

                        // We are only interested in when network debugger activity is destroyed
                        activityTracker.removeCallback( this );
                    }
                };

                // Registered before startActivity so the callback is already in place when the new
                // activity starts.
                activityTracker.addCallback( callback );

                openDebuggerDetail();
            }
        } );
    }
}
