/*
 * Obtains an HttpURLConnection routed over a cellular network that has internet capability. While
 * no network is stored, the constructor asks ConnectivityManager for one, and ConnectionCallback
 * later stores the network and opens the connection asynchronously. Once a network is stored,
 * constructors open the connection over it at once. Callers then use getConnection, which polls
 * the connection field for up to two seconds.
 */
package com.unicom.online.account.sdk.base.framework.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.unicom.online.account.sdk.base.framework.a.a.c;
import com.unicom.online.account.sdk.base.framework.c.f;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkConnection {

    private final static String TAG = NetworkConnection.class.getName();
    private static Boolean debug = f.a;
    /**
     * Shared across all instances and set through setNetwork. Once one request succeeds, later
     * constructors skip the system request.
     */
    static Network network;
    /**
     * Volatile so that a write made on the callback thread is visible to the loop in
     * getConnection.
     */
    volatile HttpURLConnection connection;

    public NetworkConnection(){}

    public NetworkConnection(Context context, URL url) {
        try {
            if (network == null) { // no cellular network obtained yet, request one
                NetworkConnection.requestNetwork(context, new ConnectionCallback(this, url));
            } else {
                try {
                    connection = (HttpURLConnection) network.openConnection(url);
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
            c.b(TAG, e.toString(), debug);
        }
    }

    public static void requestNetwork(Context context, ConnectivityManager.NetworkCallback callback) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        NetworkRequest request = builder.build();
        // Without the service no request is made and the callback never fires, so getConnection
        // returns null after its timeout.
        if (connectivityManager != null) {
            connectivityManager.requestNetwork(request, callback);
        }
    }

    public static void setNetwork(Network network) {
        NetworkConnection.network = network;
    }

    public final HttpURLConnection getConnection() {
        // Busy-waits until the callback has opened the connection or the timer expires
        ConnectionTimer timer = new ConnectionTimer(this, 2000L);
        // Connection checks come after the expiry check. A connection that arrives after 2000 ms
        // is therefore not returned.
        for (; ; ) {
            if (timer.isExpired()) {
                return null;
            }
            if (connection != null) {
                return connection;
            }
        }
    }
}
