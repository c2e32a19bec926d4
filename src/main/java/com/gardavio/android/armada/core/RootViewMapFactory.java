/*
 * Creates the empty HashMap that ArmadaView's lazy holder uses to cache inflated ad roots by
 * layout resource id, supplied through invoke as its Initializer.
 */
package com.gardavio.android.armada.core;

import android.view.View;

import java.util.HashMap;

import app.tracking.Initializer;
import sdk.shared.runtime.support.Lambda;

final class RootViewMapFactory extends Lambda implements Initializer {
    public static final RootViewMapFactory INSTANCE = new RootViewMapFactory();

    RootViewMapFactory() {
        super(0);
    }


    public final HashMap<Integer, View> createRootViewMap() {
        return new HashMap();
    }
    @Override
    public Object invoke() {
        return createRootViewMap();
    }
}
