package com.zenvazo.bridge

import app.tracking.SdkHost

/**
 * Facade for event and ad tracking.
 * All calls delegate to the tracker provided by SdkHost.
 */
object DPHelper {

    fun record(event: String) {
        SdkHost.ServiceHub.tracker.track(event)
    }

    fun record(event: String, value: Boolean) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun record(event: String, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.track(event, params)
    }

    fun record(event: String, value: Int) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun record(event: String, value: Long) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun record(event: String, value: Float) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun record(event: String, value: Double) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun record(event: String, value: String) {
        SdkHost.ServiceHub.tracker.track(event, value)
    }

    fun recordByType(event: String, type: String, value: Boolean) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    fun recordByType(event: String, type: String, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.track(event, type, params)
    }

    fun recordByType(event: String, type: String, value: Int) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Long) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Float) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    fun recordByType(event: String, type: String, value: Double) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    fun recordByType(event: String, type: String, value: String) {
        SdkHost.ServiceHub.tracker.track(event, type, value)
    }

    // === Trigger / Analytics ===

    fun recordForR(event: String, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.trackAction(event, params)
    }

    fun recordTriggerPV(triggerType: Int, value: Int) {
        SdkHost.ServiceHub.tracker.trackPv(triggerType, value)
    }

    fun recordTriggerPV(triggerType: Int, params: Map<String, Any>, value: Int) {
        SdkHost.ServiceHub.tracker.trackPv(triggerType, params, value)
    }

    fun recordADFeaturePv(triggerType: Int) {
        SdkHost.ServiceHub.tracker.trackPv(triggerType)
    }

    fun recordADFeaturePv(triggerType: Int, params: Map<String, Any>) {
        SdkHost.ServiceHub.tracker.trackPv(triggerType, params)
    }

    // === Ad lifecycle tracking ===

    fun recordADShouldShow(triggerType: Int, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdShow(triggerType, adName)
    }

    fun recordADShouldShow(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdShow(triggerType, params, adName)
    }

    fun recordADShouldShowUnique(triggerType: Int, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdShowUnique(triggerType, adName)
    }

    fun recordADShouldShowUnique(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdShowUnique(triggerType, params, adName)
    }

    fun recordADShown(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdShown(triggerType, adName, extra)
    }

    fun recordADShown(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdShown(triggerType, params, adName, extra)
    }

    fun recordADShownUnique(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdShownUnique(triggerType, adName, extra)
    }

    fun recordADShownUnique(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdShownUnique(triggerType, params, adName, extra)
    }

    fun recordADLoadFail(triggerType: Int, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdLoadFail(triggerType, adName)
    }

    fun recordADLoadFail(triggerType: Int, params: Map<String, Any>, adName: String?) {
        SdkHost.ServiceHub.tracker.trackAdLoadFail(triggerType, params, adName)
    }

    fun recordADClick(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdClick(triggerType, adName, extra)
    }

    fun recordADClick(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdClick(triggerType, params, adName, extra)
    }

    fun recordADClose(triggerType: Int, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdClose(triggerType, adName, extra)
    }

    fun recordADClose(triggerType: Int, params: Map<String, Any>, adName: String?, extra: String? = null) {
        SdkHost.ServiceHub.tracker.trackAdClose(triggerType, params, adName, extra)
    }

    fun send() {
        SdkHost.ServiceHub.tracker.send()
    }
}
