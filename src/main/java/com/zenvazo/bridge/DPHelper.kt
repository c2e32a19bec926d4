/*
 * Gives app code one static entry point for analytics and ad reporting. Each function reads
 * SdkHost.ServiceHub.tracker at call time and passes its arguments unchanged to a single tracker
 * method. The record overloads log an event with no value, with one typed value, or with a
 * parameter map, and recordByType puts a type string before the value. The ad functions map each
 * lifecycle stage (should-show, shown, load failure, click, close) onto the matching report call,
 * and send triggers flush.
 */
package com.zenvazo.bridge

import app.tracking.SdkHost

/**
 * Facade for event and ad tracking.
 * All calls delegate to the tracker provided by SdkHost.
 */
object DPHelper {

    fun record(event: String) {
        // Logs the event name alone, with no value or parameters.
        SdkHost.ServiceHub.tracker.logEvent(event)
    }

    fun record(event: String, value: Boolean) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun record(event: String, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.logEvent(event, params)
    }

    fun record(event: String, value: Int) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun record(event: String, value: Long) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun record(event: String, value: Float) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun record(event: String, value: Double) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun record(event: String, value: String) {
        SdkHost.ServiceHub.tracker.logEvent(event, value)
    }

    fun recordByType(event: String, type: String, value: Boolean) {
        // Every recordByType overload passes the type string between the event name and the value,
        // in the same position.
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    fun recordByType(event: String, type: String, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, params)
    }

    fun recordByType(event: String, type: String, value: Int) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Long) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Float) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Double) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    fun recordByType(event: String, type: String, value: String) {
        SdkHost.ServiceHub.tracker.logEvent(event, type, value)
    }

    // === Trigger / Analytics ===

    fun recordForR(event: String, params: Map<String, Any>) {
        // Goes to logRemote instead of logEvent; it is the only function here that does.
        SdkHost.ServiceHub.tracker.logRemote(event, params)
    }

    fun recordTriggerPV(triggerType: Int, value: Int) {
        // Both recordTriggerPV overloads call reportAd with triggerType and value unchanged; the
        // second overload inserts params between them.
        SdkHost.ServiceHub.tracker.reportAd(triggerType, value)
    }

    fun recordTriggerPV(triggerType: Int, params: Map<String, Any>, value: Int) {
        SdkHost.ServiceHub.tracker.reportAd(triggerType, params, value)
    }

    fun recordADFeaturePv(triggerType: Int) {
        // Shares reportShouldShow with recordADShouldShow; these calls differ from it only by
        // having no adName argument.
        SdkHost.ServiceHub.tracker.reportShouldShow(triggerType)
    }

    fun recordADFeaturePv(triggerType: Int, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.reportShouldShow(triggerType, params)
    }

    // === Ad lifecycle tracking ===

    fun recordADShouldShow(triggerType: Int, adName: String?) {
        SdkHost.ServiceHub.tracker.reportShouldShow(triggerType, adName)
    }

    fun recordADShouldShow(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.reportShouldShow(triggerType, params, adName)
    }

    fun recordADShouldShowUnique(triggerType: Int, adName: String?) {
        // The Unique variants call reportShouldShowChecked and reportShownChecked with the same
        // arguments as their plain counterparts. Whatever checking those methods do happens inside
        // the tracker.
        SdkHost.ServiceHub.tracker.reportShouldShowChecked(triggerType, adName)
    }

    fun recordADShouldShowUnique(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.reportShouldShowChecked(triggerType, params, adName)
    }

    fun recordADShown(triggerType: Int, adName: String?, extra: String? = null) {
        // extra defaults to null, so Kotlin callers can omit it. Without @JvmOverloads, Java
        // callers must still pass all three arguments.
        SdkHost.ServiceHub.tracker.reportShown(triggerType, adName, extra)
    }

    fun recordADShown(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportShown(triggerType, params, adName, extra)
    }

    fun recordADShownUnique(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportShownChecked(triggerType, adName, extra)
    }

    fun recordADShownUnique(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportShownChecked(triggerType, params, adName, extra)
    }

    fun recordADLoadFail(triggerType: Int, adName: String?) {
        // Load failures take no extra argument, unlike the shown, click and close reports.
        SdkHost.ServiceHub.tracker.reportLoadFail(triggerType, adName)
    }

    fun recordADLoadFail(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.reportLoadFail(triggerType, params, adName)
    }

    fun recordADClick(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportClick(triggerType, adName, extra)
    }

    fun recordADClick(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportClick(triggerType, params, adName, extra)
    }

    fun recordADClose(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportClose(triggerType, adName, extra)
    }

    fun recordADClose(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.reportClose(triggerType, params, adName, extra)
    }

    fun send() {
        // This is the only tracker call in this object that carries no event data.
        SdkHost.ServiceHub.tracker.flush()
    }
}
