// Stand-in for io.fabric.sdk.android.services.network.HttpMethod (Fabric): HTTP method names.
package io.fabric.sdk.android.services.network;

public enum HttpMethod {
    GET
}
