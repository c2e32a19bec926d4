// Stand-in for AppLovin's SDK (not served by a registry): the server's variables, kept as the server last sent them.
package com.applovin.impl.sdk;

import org.json.JSONObject;

import app.tracking.SdkController;

public class VariableServiceImpl {
    private JSONObject variables = new JSONObject();

    public VariableServiceImpl(SdkController sdk) {
    }

    public void updateVariables(JSONObject variables) {
        if (variables != null) {
            this.variables = variables;
        }
    }
}
