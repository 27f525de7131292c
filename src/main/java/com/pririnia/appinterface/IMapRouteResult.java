/*
 * Callback that delivers a route response's raw text along with the caller's request code.
 */
package com.pririnia.appinterface;

public interface IMapRouteResult {
    void onRouteResult(int requestCode, String rawResponse);
}
