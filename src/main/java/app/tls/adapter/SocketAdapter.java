/*
 * Contract for TLS socket helpers: whether an adapter handles a socket, reading the negotiated
 * protocol, and applying TLS settings with a protocol list.
 */
package app.tls.adapter;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
  boolean matchesSocket(SSLSocket socket);

  boolean matchesSocketFactory();

  String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

  void configureTls(SSLSocket sslSocket, String unused, List<? extends Protocol> protocols)
      throws IOException, NoSuchMethodException;
}
