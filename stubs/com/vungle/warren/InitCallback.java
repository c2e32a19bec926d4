// Stand-in for Vungle's initialization callback (the network is not rebuilt here): the project's callback answers nothing, so it has no methods.
package com.vungle.warren;

public interface InitCallback {
}
