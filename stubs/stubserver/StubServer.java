package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's back ends (accounts, video search, FM, tip ranking), which cannot be had
 * here. It listens on 127.0.0.1 and keeps its data in memory or reads it from stubs/data.
 */
public class StubServer {
    private final HttpServer server;
    public final AccountHandler accounts = new AccountHandler();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/", accounts);
        server.createContext("/search/", new SearchHandler());
        server.createContext("/fm/", new FmHandler());
        server.createContext("/ds/", new RankingHandler());
        server.start();
    }

    /** Base URL with a trailing slash, for AppConfig.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080).url());
    }
}
