package com.garrano.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.okhttp.HttpHandler;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.UserDataManagerTest;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.bl.Session;

import java.io.IOException;
import java.net.ResponseCache;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * Shared by the tests: the backend stand-in, the app's config pointed at it, and waiting for Volley,
 * which delivers on the main looper.
 */
public final class Backend {

    private static Server server;

    /**
     * The stand-in shared by all tests (tokens live an hour). http URLs open through the device's own
     * HTTP stack (android-all's), as on a device: the host JDK's refuses PATCH, which the app sends.
     * Robolectric's HttpResponseCache (Picasso installs one) holds no cache that this stack can use, so it goes.
     */
    public static Server server() throws IOException {
        if (server == null) {
            try {
                URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        ResponseCache.setDefault(null);
                        return super.openConnection(url);
                    }
                } : null);
            } catch (Error alreadySet) {
                // A test class of another sandbox (e.g. native graphics) set it for the JVM.
            }
            server = new Server(Paths.get(""), 3600);
        }
        return server;
    }

    /** A new project root holding a copy of the stand-in's data files, for a test that changes them. */
    public static Path copyOfData() throws IOException {
        Path data = Paths.get("stubs/server/data");
        Path root = Files.createTempDirectory("server");
        Files.createDirectories(root.resolve("stubs/server"));
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve(file.toString()));
            }
        }
        return root;
    }

    /**
     * Points the config-URL setting at the server and loads the config as the splash does
     * (WebCMSDataManager.newInstance, initParams, loadAllConfigs). Returns the reported results by tag.
     */
    public static Map<APIConstant.REQUEST_TAG, Boolean> loadConfigs(Server server, String configPath) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setStringStore(context, WebCMSDataManager.CMS_BASE_URL, server.url() + configPath);
        final Map<APIConstant.REQUEST_TAG, Boolean> results = new EnumMap<>(APIConstant.REQUEST_TAG.class);
        WebCMSDataManager manager = WebCMSDataManager.newInstance();
        manager.initParams(context, WebCMSDataManager.getCMSBaseUrl(context), "hu_hu", "mob", "cover:200:288", 2, "android");
        manager.setDelegate((isSuccess, tag) -> results.put(tag, isSuccess));
        manager.loadAllConfigs();
        await(() -> results.containsKey(APIConstant.REQUEST_TAG.CMS_CONFIGS)
                && (!results.get(APIConstant.REQUEST_TAG.CMS_CONFIGS) || results.containsKey(APIConstant.REQUEST_TAG.EGP_CHANNELS)));
        return results;
    }

    public static Map<APIConstant.REQUEST_TAG, Boolean> loadConfigs() throws Exception {
        return loadConfigs(server(), "/3rd/config/");
    }

    /** Logs in through UserDataManager (as a guest when login is null) and keeps the token as the app does. */
    public static Token signIn(String login, String password) throws Exception {
        Token token = UserDataManagerTest.login(login, password, login == null ? "" : null).token;
        new Session(RuntimeEnvironment.getApplication()).saveAuthToken(token);
        return token;
    }

    /** Runs the main looper until done holds, for at most 10 seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for the backend", done.call());
    }
}
