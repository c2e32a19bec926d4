// Stand-in for the MiPush adapter's callback type (Xiaomi channel, not served by a registry).
package com.fenreto.opa.xiaomi;

public interface IXiaomiPushCallback {
}
