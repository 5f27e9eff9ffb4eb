/*
 * Factory that accepts sockets whose class name is tested against packageName followed by a dot.
 * For an accepted socket it builds an OpenSslSocketAdapter around the nearest class in the
 * socket's hierarchy whose simple name checks against OpenSSLSocketImpl. LazySocketAdapter calls
 * matchesSocket before createDelegate.
 */
package app.tls.adapter;

import javax.net.ssl.SSLSocket;

import text.search.h_2;
import w2.c_2;

public final class ConscryptSocketAdapter implements LazySocketAdapter.SocketAdapterFactory {
	public final String packageName;

	public ConscryptSocketAdapter() {
		this.packageName = "com.google.android.gms.org.conscrypt";
	}

	@Override
	public final boolean matchesSocket(SSLSocket sslSocket) {
		return h_2.Q(sslSocket.getClass().getName(), packageName + ".", false);
	}

	@Override
	public final SocketAdapter createDelegate(SSLSocket sslSocket) throws NoSuchMethodException {
		Class<?> classA = null;
		Class<?> aClass = sslSocket.getClass();
		// Walk up the hierarchy to the OpenSSLSocketImpl class.
		while (true) {
			if (c_2.c(aClass.getSimpleName(), "OpenSSLSocketImpl")) {
				classA = aClass;
			} else {
				aClass = aClass.getSuperclass();
				// Reaching the top of the hierarchy without a match ends in an AssertionError
				// rather than a null adapter.
				if (aClass == null) {
					throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + sslSocket.getClass());
				} else {
					continue;
				}
			}
			return new OpenSslSocketAdapter(classA);
		}
	}
}
