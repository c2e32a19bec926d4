/*
 * Shows one network's details in a list. onCreate inflates the layout and finds the ListView, and
 * setNetwork, which must follow onCreate, titles the screen and attaches an adapter for the
 * network.
 */
package app.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

public class NetworkDebuggerActivity extends Activity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mediation_debugger_detail_activity);
        this.listView = (ListView) findViewById(R.id.listView);
    }

    public void setNetwork(AdDetails mediatedNetwork) {
        setTitle(mediatedNetwork.getName());
        AdDetailsListAdapter adDetailsListAdapter = new AdDetailsListAdapter(mediatedNetwork, this);
        adDetailsListAdapter.setListener(new AdDetailsListAdapter.ItemListener() {
            @Override
            public void onUrlClicked(String str) {
                // A clicked URL item shows its text as the dialog message; the OK button has no
                // listener and only closes the dialog.
                new AlertDialog.Builder(NetworkDebuggerActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(R.string.applovin_instructions_dialog_title).setMessage(str).setNegativeButton(android.R.string.ok, null).create().show();
            }
        });
        this.listView.setAdapter(adDetailsListAdapter);
    }
}
