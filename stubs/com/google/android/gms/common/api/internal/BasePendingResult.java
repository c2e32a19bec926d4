// Stand-in for Google Play services' BasePendingResult (kept with the other stand-ins of play-services-basement): the result of a call still running.
package com.google.android.gms.common.api.internal;

public abstract class BasePendingResult<R> {
}
