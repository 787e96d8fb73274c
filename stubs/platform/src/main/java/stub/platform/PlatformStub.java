/*
 * Stand-in for the e-invoice platform, the one outside server the turnkey talks to: its REST API
 * (PlatformApi) and its SFTP server (Apache MINA SSHD, password login per transport account, home
 * with "in" and "out" folders), both on localhost only. A real installation puts the platform's
 * addresses into einvTurnkeyConfig.xml instead.
 */
package stub.platform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the account data, gives each account its SFTP home, then starts the SFTP server and after
 * it the HTTP server on a four-thread pool. If the HTTP port cannot be bound, the running SFTP
 * server and the pool are stopped before the error is rethrown. The host key is kept in
 * hostkey.ser in the data folder. main reads flag and value pairs, rejects a missing value or an
 * unknown flag with the usage text, and closes both servers from a shutdown hook.
 */
public class PlatformStub implements AutoCloseable {
	private static final Logger log = LoggerFactory.getLogger(PlatformStub.class);

	private static final String c_usage = "java -jar platform-stub.jar [--http-port 18080] [--sftp-port 12222] [--data FOLDER] [--config platform.json]";

	private final HttpServer httpServer;
	private final ExecutorService httpExecutor;
	private final SshServer sftpServer;
	private final PlatformFolders folders;

	private PlatformStub(HttpServer httpServer, ExecutorService httpExecutor, SshServer sftpServer,
			PlatformFolders folders) {
		this.httpServer = httpServer;
		this.httpExecutor = httpExecutor;
		this.sftpServer = sftpServer;
		this.folders = folders;
	}

	/**
	 * Starts the REST API and the SFTP server on localhost. Port 0 takes a free port. A null data
	 * file takes the bundled platform.json.
	 */
	public static PlatformStub start(Path dataFile, Path dataFolder, int httpPort, int sftpPort) throws IOException {
		PlatformData data = PlatformData.load(dataFile);
		PlatformFolders folders = new PlatformFolders(dataFolder, data);

		SshServer sftpServer = SshServer.setUpDefaultServer();
		sftpServer.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		sftpServer.setPort(sftpPort);
		sftpServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(folders.dataFolder().resolve("hostkey.ser")));
		sftpServer.setPasswordAuthenticator((user, password, session) -> data.accountLogin(user, password));
		VirtualFileSystemFactory homes = new VirtualFileSystemFactory();
		for (String account : data.accountIds()) {
			homes.setUserHomeDir(account, folders.home(account));
		}
		sftpServer.setFileSystemFactory(homes);
		sftpServer.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftpServer.start();

		HttpServer httpServer;
		ExecutorService httpExecutor = Executors.newFixedThreadPool(4);
		try {
			httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		} catch (IOException e) {
			httpExecutor.shutdown();
			sftpServer.stop(true);
			throw e;
		}
		httpServer.createContext("/", new PlatformApi(data, folders));
		httpServer.setExecutor(httpExecutor);
		httpServer.start();
		return new PlatformStub(httpServer, httpExecutor, sftpServer, folders);
	}

	public int httpPort() {
		return httpServer.getAddress().getPort();
	}

	public int sftpPort() {
		return sftpServer.getPort();
	}

	public Path dataFolder() {
		return folders.dataFolder();
	}

	@Override
	public void close() throws IOException {
		httpServer.stop(0);
		httpExecutor.shutdownNow();
		sftpServer.stop(true);
	}

	public static void main(String[] args) throws Exception {
		int httpPort = 18080;
		int sftpPort = 12222;
		Path dataFile = null;
		Path dataFolder = null;
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 == args.length) {
				throw new IllegalArgumentException(c_usage);
			}
			switch (args[i]) {
			case "--http-port" -> httpPort = Integer.parseInt(args[i + 1]);
			case "--sftp-port" -> sftpPort = Integer.parseInt(args[i + 1]);
			case "--config" -> dataFile = Path.of(args[i + 1]);
			case "--data" -> dataFolder = Path.of(args[i + 1]);
			default -> throw new IllegalArgumentException(c_usage);
			}
		}
		if (dataFolder == null) {
			dataFolder = defaultDataFolder();
		}
		PlatformStub stub = start(dataFile, dataFolder, httpPort, sftpPort);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				stub.close();
			} catch (IOException e) {
				log.error("stop failed", e);
			}
		}));
		log.info("e-invoice platform stand-in: REST http://localhost:{}/platform, SFTP localhost:{}, data {}",
				stub.httpPort(), stub.sftpPort(), stub.dataFolder());
	}

	/** platform-data beside the stand-in's jar (or classes folder), i.e. in the module's build folder. */
	private static Path defaultDataFolder() throws URISyntaxException {
		Path code = Path.of(PlatformStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return code.getParent().resolve("platform-data");
	}
}
