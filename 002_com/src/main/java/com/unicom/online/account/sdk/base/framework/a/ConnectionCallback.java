/*
 * Network callback that waits for the requested network to come up. It then stores that network as
 * the shared one in NetworkConnection and opens the owner's HTTP connection over it.
 */
package com.unicom.online.account.sdk.base.framework.a;

import android.net.ConnectivityManager;
import android.net.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class ConnectionCallback extends ConnectivityManager.NetworkCallback {

    private NetworkConnection owner;
    private URL url;

    ConnectionCallback(NetworkConnection owner, URL url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkConnection.setNetwork(network);
        try {
            // Setting the owner's volatile field is what lets getConnection return. If
            // openConnection throws, the field stays null and that loop runs until its timer
            // expires.
            owner.connection = (HttpURLConnection) network.openConnection(url);
        } catch (IOException e) {
        }
    }
}
