// Stand-in for a device's ADB daemon (adbd), not the real one: it listens on a loopback port and
// speaks enough of the ADB protocol for dadb: the CNXN handshake (it asks for no key), OPEN of a
// "shell,v2,raw:" service, the command's output back as shell-protocol packets, CLSE. Each command
// runs in this host's sh, so the replies are computed, not canned.
// Run: java stubs/AdbDaemon.java [port]   (5555 by default, one of the ports the ADB tool tries first)

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public class AdbDaemon {
    static final int CNXN = 0x4e584e43, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    static final int VERSION = 0x01000001, MAX_PAYLOAD = 256 * 1024;
    static final String SHELL = "shell,v2,raw:";
    static final byte[] NONE = new byte[0];

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("ADB daemon stand-in listening on 127.0.0.1:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        }
    }

    static void serve(Socket socket) {
        try (socket; DataInputStream in = new DataInputStream(socket.getInputStream());
             OutputStream out = new BufferedOutputStream(socket.getOutputStream())) {
            int maxPayload = MAX_PAYLOAD;
            int nextId = 1;
            while (true) {
                ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
                in.readFully(header.array());
                int command = header.getInt(0), arg0 = header.getInt(4), arg1 = header.getInt(8);
                byte[] payload = new byte[header.getInt(12)];
                in.readFully(payload);
                if (command == CNXN) {
                    maxPayload = Math.min(arg1, MAX_PAYLOAD);
                    send(out, CNXN, VERSION, MAX_PAYLOAD, "device::ro.product.name=standin;features=shell_v2");
                } else if (command == OPEN) {
                    String service = new String(payload, StandardCharsets.UTF_8).replace("\0", "");
                    if (!service.startsWith(SHELL)) {
                        send(out, CLSE, 0, arg0, NONE);
                    } else {
                        int local = nextId++;
                        send(out, OKAY, local, arg0, NONE);
                        byte[] packets = shell(service.substring(SHELL.length()));
                        for (int from = 0; from < packets.length; from += maxPayload) {
                            send(out, WRTE, local, arg0, Arrays.copyOfRange(packets, from, Math.min(packets.length, from + maxPayload)));
                        }
                        send(out, CLSE, local, arg0, NONE);
                    }
                } else if (command == WRTE) {
                    send(out, OKAY, arg1, arg0, NONE); // the host's stdin: acknowledged, not read
                }
                // OKAY and CLSE from the host need no answer.
                out.flush();
            }
        } catch (IOException e) {
            // the host closed the connection
        }
    }

    /** Runs the command with sh and returns its stdout, stderr and exit code as shell v2 packets. */
    static byte[] shell(String command) throws IOException {
        Process process = new ProcessBuilder("sh", "-c", command).start();
        process.getOutputStream().close();
        CompletableFuture<byte[]> stderr = CompletableFuture.supplyAsync(() -> readAll(process.getErrorStream()));
        byte[] stdout = readAll(process.getInputStream());
        int exit;
        try {
            exit = process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        ByteArrayOutputStream packets = new ByteArrayOutputStream();
        packet(packets, 1, stdout);
        packet(packets, 2, stderr.join());
        packet(packets, 3, new byte[] {(byte) exit});
        return packets.toByteArray();
    }

    static byte[] readAll(InputStream in) {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void packet(ByteArrayOutputStream out, int id, byte[] data) {
        out.write(id);
        out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
        out.writeBytes(data);
    }

    static void send(OutputStream out, int command, int arg0, int arg1, String payload) throws IOException {
        send(out, command, arg0, arg1, payload.getBytes(StandardCharsets.UTF_8));
    }

    static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        int sum = 0;
        for (byte b : payload) sum += b & 0xff;
        out.write(ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command)
            .array());
        out.write(payload);
    }
}
