/*
 * Extends OkClient so HTTPS connections trust only the certificates in a keystore bundled in the
 * app's assets. The constructor loads that store, builds a TLS context from it and records whether
 * the clock is already past a fixed cutoff. openConnection installs the pinned socket factory
 * unless that cutoff had passed, and sets a read timeout on every connection.
 */
package ly.secret.ping.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import ly.secret.ping.core.Logger;

import retrofit.client.OkClient;
import retrofit.client.Request;

public class PinningOkClient extends OkClient {
  private final Context mContext;
  private final SSLContext ssl;
  private final boolean verify = false;
  private final boolean expired;

  private static final int READ_TIMEOUT = 15 * 1000;

  private static final long EXPIRES_ON_MILLIS = 1415672318000L;

  public PinningOkClient(Context context) {
    // Checked only once, here, so an instance created before the cutoff keeps pinning for its
    // whole life.
    expired = System.currentTimeMillis() > EXPIRES_ON_MILLIS;

    try {
      // Any failure to open or load the store, or to build the TLS context, becomes an Error, so
      // no instance exists without a usable SSLContext.
      InputStream localTrustStore = context.getAssets().open("secret.pinstore");
      KeyStore trustStore = KeyStore.getInstance("BKS");
      trustStore.load(localTrustStore, "PINSTORE_PASSWORD".toCharArray());

      // Build a TLS context that trusts only the certificates in the bundled store
      ssl = SSLContext.getInstance("TLS");
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
      trustManagerFactory.init(trustStore);
      // Null key managers mean no client certificate is offered; a null SecureRandom selects the
      // default source.
      ssl.init(null, trustManagerFactory.getTrustManagers(), null);
      mContext = context;
    } catch (Exception e) {
      throw new Error("Pins unavailable, refusing to proceed", e);
    }
  }

  @Override
  protected HttpURLConnection openConnection(Request request) throws IOException {
    if (expired) {
      Logger.warn("pinning-client", "Certificate is expired, proceeding without trust...");
    }
    HttpURLConnection connection = super.openConnection(request);
    // The pinned factory is used only for HTTPS connections and only before the cutoff; in any
    // other case the connection keeps whatever super.openConnection set up.
    if (!expired && connection instanceof HttpsURLConnection) {
      ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
    }
    // 15 * 1000 gives a 15000 ms read timeout, applied in every case.
    connection.setReadTimeout(READ_TIMEOUT);
    return connection;
  }
}
