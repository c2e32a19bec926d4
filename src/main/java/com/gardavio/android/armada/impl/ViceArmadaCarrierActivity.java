package com.gardavio.android.armada.impl;

import android.os.Bundle;

import app.tracking.ScreenStateReporter;

public final class ViceArmadaCarrierActivity extends ArmadaCarrierActivity{

    @Override
    public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
        ScreenStateReporter session = getSession();
        if (session != null) {
           String simpleName = ViceArmadaCarrierActivity.class.getSimpleName();
            session.setExtra(simpleName);

        }

    }
}
