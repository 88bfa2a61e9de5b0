// Starts the stand-ins for every server the app talks to, on 127.0.0.1: registry, classroom REST, box, channels, files and TCP push.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Run: java standin.server.StandIns [registry rest box channel boxChannel files push] — ports, in
 * this order; a missing or 0 port is a free one, except boxChannel, which defaults to 8888 (the
 * app reaches the box channel on the box host at port 8888) and falls back to a free port.
 * Tests: StandIns s = StandIns.start(); ... s.stop(); every port is free then.
 * The seed is the file named by -Dstandin.seed, else standin/server/seed.json on the class path,
 * else stubs/standin/server/seed.json under the working directory.
 */
public class StandIns {
    public static final String KT = "SA104003";
    public static final String BOX = "SA104002";
    public static final String CHANNEL = "SB103017";

    private final FileServer files;
    private final Classroom classroom;
    private final Rest rest;
    private final Rest box;
    private final Channel channel;
    private final Channel boxChannel;
    private final Push push;
    private final Registry registry;

    private StandIns(int[] ports) throws IOException, InterruptedException {
        files = new FileServer(ports[5]);
        files.start();
        classroom = new Classroom(seed(), files);
        rest = new Rest(ports[1], classroom, files, false);
        rest.start();
        box = new Rest(ports[2], classroom, files, true);
        box.start();
        channel = new Channel(ports[3]);
        channel.begin();
        boxChannel = new Channel(ports[4]);
        boxChannel.begin();
        push = new Push(ports[6]);
        push.start();
        Map<String, String> addresses = new LinkedHashMap<>();
        addresses.put(KT, rest.base());
        addresses.put(CHANNEL, channel.base());
        addresses.put(BOX, box.base());
        registry = new Registry(ports[0], addresses);
        registry.start();
    }

    /** All stand-ins on free ports. */
    public static StandIns start() throws IOException, InterruptedException {
        return start(new int[7]);
    }

    /** Ports in the order registry, rest, box, channel, boxChannel, files, push; 0 means a free port. */
    public static StandIns start(int[] ports) throws IOException, InterruptedException {
        System.setProperty("java.awt.headless", "true");
        return new StandIns(ports);
    }

    public void stop() throws IOException, InterruptedException {
        registry.stop();
        rest.stop();
        box.stop();
        channel.end();
        boxChannel.end();
        push.stop();
        files.stop();
    }

    /** The registry's base address, the platform user's micro-service address. */
    public String registryUrl() {
        return registry.base();
    }

    public String restUrl() {
        return rest.base();
    }

    public String boxUrl() {
        return box.base();
    }

    public String channelUrl() {
        return channel.base();
    }

    public String boxChannelUrl() {
        return boxChannel.base();
    }

    public String filesUrl() {
        return files.base();
    }

    /** Where HttpBaseReq.baseHttpUpload posts (multipart, part "file"); the reply text is the file's URL. */
    public String uploadUrl() {
        return files.base() + "/file/upload/YOUR_APP_ID";
    }

    public int pushPort() {
        return push.port();
    }

    public Classroom classroom() {
        return classroom;
    }

    public Push push() {
        return push;
    }

    public FileServer files() {
        return files;
    }

    static String seed() throws IOException {
        String path = System.getProperty("standin.seed");
        if (path != null) {
            return new String(Files.readAllBytes(new File(path).toPath()), FileServer.UTF8);
        }
        InputStream in = StandIns.class.getResourceAsStream("/standin/server/seed.json");
        if (in != null) {
            try {
                return new String(FileServer.readAll(in), FileServer.UTF8);
            } finally {
                in.close();
            }
        }
        return new String(Files.readAllBytes(new File("stubs/standin/server/seed.json").toPath()), FileServer.UTF8);
    }

    private static boolean free(int port) {
        try {
            new java.net.ServerSocket(port, 1, java.net.InetAddress.getByName("127.0.0.1")).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        int[] ports = new int[7];
        ports[4] = 8888;
        for (int i = 0; i < args.length && i < ports.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        if (args.length <= 4 && !free(ports[4])) {
            System.out.println("port " + ports[4] + " is taken; the box channel gets a free port");
            ports[4] = 0;
        }
        StandIns s = start(ports);
        final StandIns running = s;
        System.out.println("registry   " + s.registryUrl());
        System.out.println("rest       " + s.restUrl() + "   (" + KT + ")");
        System.out.println("box        " + s.boxUrl() + "   (" + BOX + ")");
        System.out.println("channel    " + s.channelUrl() + "   (" + CHANNEL + ")");
        System.out.println("boxChannel " + s.boxChannelUrl());
        System.out.println("files      " + s.filesUrl() + "   upload: " + s.uploadUrl());
        System.out.println("push       127.0.0.1:" + s.pushPort());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    running.stop();
                } catch (Exception ignored) {
                }
            }
        }));
        Thread.currentThread().join();
    }
}
