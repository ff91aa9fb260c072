/*
 * Stand-in TLS for the platform URLs the SDK calls over https (sign-in with a password, the guest-promotion check
 * and merge, the stats log).
 * Not the real service: the same routes as PlatformServer on port 443 of the same address, with a self-made
 * certificate kept in <java.io.tmpdir>/platform-server-stand-in.p12 (password "changeit"), which the tests trust.
 */
package platformserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class StandInTls {

    static final File KEYSTORE = new File(System.getProperty("java.io.tmpdir"), "platform-server-stand-in.p12");
    static final char[] PASSWORD = "changeit".toCharArray();

    /** The certificate of the host names that the SDK calls over https, made once with the JDK's keytool. */
    static synchronized File keystore() throws Exception {
        if (!KEYSTORE.exists()) {
            File made = File.createTempFile("platform-stand-in", ".p12");
            made.delete();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=platform server stand-in", "-ext", "SAN=dns:api.authhost.example,dns:api.platform.example,dns:api.example,dns:api.stats.example",
                    "-storetype", "PKCS12", "-keystore", made.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            try {
                Files.createLink(KEYSTORE.toPath(), made.toPath()); // whole, and only if no other server made one meanwhile
            } catch (java.nio.file.FileAlreadyExistsException e) {
                // the other one is used
            } finally {
                made.delete();
            }
        }
        return KEYSTORE;
    }

    /** On the address PlatformServer serves. */
    static void start(String ip) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keystore())) {
                store.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", PlatformServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.out.println("platform server stand-in (https) on " + ip + ":443");
        } catch (Exception e) {
            System.out.println("platform server stand-in: no https on " + ip + ":443 (" + e + ")");
        }
    }
}
