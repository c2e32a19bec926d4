package com.gardavio.android.armada.sdk.policy;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.tracking.StatType;

@RunWith(RobolectricTestRunner.class)
public class PolicyProviderTest {

    /**
     * A client's query of a stats table reaches the manifest's provider, which opens its database;
     * the database's name is hidden (empty: EventDatabase2.java:21), so opening it throws in
     * ContextImpl.getDatabasePath before any table is created or read.
     */
    @Test
    public void clientQueryReachesTheProviderAndStopsOnTheDatabaseName() {
        Uri uri = Uri.parse("content://com.gardavio.android.armada.sdk.policy.PolicyProvider" + StatType.Impression.getPolicyPath());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        StringIndexOutOfBoundsException e = assertThrows(StringIndexOutOfBoundsException.class,
                () -> resolver.query(uri, null, null, null, null));
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(frame ->
                frame.getClassName().equals(PolicyProvider.class.getName()) && frame.getMethodName().equals("getReadDatabase")));
    }
}
