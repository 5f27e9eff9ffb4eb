/*
 * Wraps a SocketAdapterFactory and builds its delegate adapter on demand, the first time the
 * factory accepts a socket; that one delegate then serves later sockets. getSelectedProtocol and
 * configureTls both go through getDelegate. While no delegate exists, they return null or skip
 * configuration.
 */
package app.tls.adapter;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public final class LazySocketAdapter implements SocketAdapter {
  public final SocketAdapterFactory socketAdapterFactory;
  /**
   * Null until a matching socket arrives; getDelegate writes it under the instance lock, so
   * concurrent first calls create one delegate.
   */
  public SocketAdapter delegate;

  public LazySocketAdapter(SocketAdapterFactory socketAdapterFactory) {
    super();
    this.socketAdapterFactory = socketAdapterFactory;
  }

  @Override public boolean matchesSocket(SSLSocket sslSocket) {
    return this.socketAdapterFactory.matchesSocket(sslSocket);
  }

  // Creates the delegate on first use, once the factory accepts the socket.
  public synchronized SocketAdapter getDelegate(SSLSocket sslSocket) throws NoSuchMethodException {
    // Once set, the delegate is returned even for a socket the factory would reject; if
    // createDelegate throws, the field stays null and the next call retries.
    if ((this.delegate == null) && this.socketAdapterFactory.matchesSocket(sslSocket)) {
      this.delegate = this.socketAdapterFactory.createDelegate(sslSocket);
    }

    return this.delegate;
  }

  @Override public boolean matchesSocketFactory() {
    return true;
  }

  @Override
  public String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException {
    SocketAdapter delegate = this.getDelegate(socket);
    return delegate != null ? delegate.getSelectedProtocol(socket) : null;
  }

  @Override
  public void configureTls(SSLSocket socket, String unused, List<? extends Protocol> protocols)
      throws IOException, NoSuchMethodException {
    SocketAdapter delegate = this.getDelegate(socket);
    if (delegate != null) {
      delegate.configureTls(socket, unused, protocols);
    }
  }

  public interface SocketAdapterFactory {
    boolean matchesSocket(SSLSocket sslSocket);

    SocketAdapter createDelegate(SSLSocket sslSocket) throws NoSuchMethodException;
  }
}
