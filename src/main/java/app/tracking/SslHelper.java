package app.tracking;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fenreto.p.TrustMeta;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {
   public static final String SOURCE_ASSET = StringDecoder.decode("");
   public static final String SOURCE_FILES = StringDecoder.decode("");
   public static final String SOURCE_EXTERNAL = StringDecoder.decode("");
   public static final String SOURCE_PATH = StringDecoder.decode("");
   public static final String SOURCE_RAW = StringDecoder.decode("");
   public static ConcurrentHashMap<String, SSLSocketFactory> socketFactories = new ConcurrentHashMap();
   public static ConcurrentHashMap<String, TrustManager> trustManagers = new ConcurrentHashMap();

   public static SSLSocketFactory createSocketFactory(TrustMeta meta, boolean useCache) throws SslSetupException {
      if (meta == null) {
         return null;
      }
      String pathType = meta.getPathType();
      String filePath = meta.getFilePath();
      String password = meta.getPassword();
      String cacheKey = meta.toString();
      if (useCache) {
         SSLSocketFactory cached = socketFactories.get(cacheKey);
         if (cached != null) {
            return cached;
         }
      }

      Context context = ContextHolder.getContext();
      if (context == null) {
         throw new SslSetupException(StringDecoder.decode(""));
      }
      if (filePath == null) {
         return null;
      }

      BufferedInputStream stream;
      KeyStore keyStore;
      try {
         if (SOURCE_ASSET.equals(pathType)) {
            stream = new BufferedInputStream(context.getResources().getAssets().open(filePath));
         } else if (SOURCE_FILES.equals(pathType)) {
            stream = new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), filePath)));
         } else if (SOURCE_EXTERNAL.equals(pathType)) {
            stream = new BufferedInputStream(new FileInputStream(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filePath)));
         } else {
            if (!SOURCE_PATH.equals(pathType)) {
               throw new SslSetupException(StringDecoder.decode("") + pathType);
            }
            stream = new BufferedInputStream(new FileInputStream(new File(filePath)));
         }
         keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      } catch (IOException | KeyStoreException | RuntimeException e) {
         throw new SslSetupException(StringDecoder.decode("") + e.toString(), e);
      }

      String errors = "";
      boolean succeeded = true;
      Exception error;
      boolean loaded;
      // First try the stream as a key store; if that fails, read it as plain certificates.
      char[] passwordChars = password == null ? null : password.toCharArray();
      try {
         keyStore.load(stream, passwordChars);
         error = null;
         loaded = true;
      } catch (CertificateException | IOException | NoSuchAlgorithmException | RuntimeException e) {
         error = e;
         errors = StringDecoder.decode("") + e.toString();
         loaded = false;
      }

      try {
         if (error != null) {
            keyStore.load(null, null);
         }
         Iterator<? extends Certificate> iterator = CertificateFactory.getInstance(StringDecoder.decode(""))
               .generateCertificates(stream).iterator();
         int index = 0;
         while (iterator.hasNext()) {
            Certificate certificate = iterator.next();
            keyStore.setCertificateEntry(Integer.toString(index), certificate);
            index++;
         }
      } catch (CertificateException | KeyStoreException | RuntimeException | IOException | NoSuchAlgorithmException e) {
         if (!TextUtils.isEmpty(errors)) {
            errors = errors + StringDecoder.decode("");
         }
         if (error == null) {
            error = e;
         }
         errors = errors + StringDecoder.decode("") + e.toString();
         succeeded = loaded;
      }

      if (!succeeded) {
         throw new SslSetupException(errors, error);
      }
      if (error != null) {
         Logger9.logWarn(StringDecoder.decode(""), error.toString());
      }

      TrustManagerFactory trustManagerFactory;
      SSLContext sslContext;
      try {
         trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         trustManagerFactory.init(keyStore);
         sslContext = SSLContext.getInstance(StringDecoder.decode(""));
         sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
      } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | RuntimeException e) {
         String message = StringDecoder.decode("") + e.toString() + StringDecoder.decode("");
         throw new SslSetupException(message + errors, e);
      }

      if (sslContext.getSocketFactory() != null) {
         socketFactories.put(cacheKey, sslContext.getSocketFactory());
         TrustManager[] managers = trustManagerFactory.getTrustManagers();
         if (managers.length > 0) {
            trustManagers.put(meta.toString(), managers[0]);
         }
      }

      return sslContext.getSocketFactory();
   }

   public static TrustManager getTrustManager(TrustMeta meta) {
      return trustManagers.get(meta.toString());
   }
}
