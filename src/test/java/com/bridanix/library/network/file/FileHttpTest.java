/*
 * Checks FileHttp, which fetches one config file from the server named by the
 * ServerSetting.PROPERTY system property and keeps a copy under the app's files directory in
 * scriptconfig/. The config's base URL names another host, yet the test expects the request path
 * /c/s.json on the local server. Every test starts from the file text "one", and the expected data
 * carries a trailing newline that the written file lacks. When the server cannot be reached, the
 * stored copy is expected, or an empty string if there is none.
 */
package com.bridanix.library.network.file;

import static org.junit.Assert.assertEquals;

import com.bridanix.library.base.net.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class FileHttpTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer server;
    private final FileSourceConfig config = new FileSourceConfig("https://res.appdomain.example/c/", FileHttpType.SCRIPT, "s.json");

    @Before
    public void serve() throws Exception {
        server = FileServer.start(folder.getRoot());
        // The property is set only after start, because the URL is known only then. stop clears it
        // so that later tests do not inherit it.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        put("one");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    private void put(String text) throws Exception {
        File file = new File(folder.getRoot(), "c/s.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * A new FileHttp is built on each call. Any reuse between calls must therefore come from the
     * copy on disk, not from in-memory state.
     */
    private String fresh() {
        return new FileHttp(RuntimeEnvironment.getApplication(), config).getData();
    }

    @Test
    public void fetchesOnceThenReadsLocalCopyUntilChanged() throws Exception {
        assertEquals("one\n", fresh());
        assertEquals("one\n", fresh());
        // Only exact GET lines for the file are counted. Two separate instances still cause just
        // one download, yet the third call below picks up the changed text.
        assertEquals(1, Collections.frequency(server.requests, "GET /c/s.json"));
        put("two");
        assertEquals("two\n", fresh());
        assertEquals("two\n", new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "scriptconfig/s.json").toPath())));
    }

    @Test
    public void getDataAfterLoadGivesTheLoadedData() throws Exception {
        FileHttp http = new FileHttp(RuntimeEnvironment.getApplication(), config);
        // load gets null and runs on a worker thread. The join makes sure it has finished before
        // getData is read.
        Thread worker = new Thread(() -> http.load(null));
        worker.start();
        worker.join();
        assertEquals("one\n", http.getData());
    }

    @Test
    public void unreachableServerGivesLocalCopyOrEmpty() throws Exception {
        server.stop();
        // The server is down and nothing has been stored yet, so the result is empty.
        assertEquals("", fresh());
        // A restarted server gets a new URL, so the property must be set again.
        server = FileServer.start(folder.getRoot());
        System.setProperty(ServerSetting.PROPERTY, server.url());
        fresh();
        server.stop();
        // The earlier call saved a copy, so with the server down again the stored text comes back.
        assertEquals("one\n", fresh());
    }
}
