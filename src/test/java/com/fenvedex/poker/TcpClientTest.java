/*
 * Tests TcpClient against a real ServerSocket on the loopback address. Every string the client
 * hands to its listener lands in the heard queue, and the test polls that queue with a 10-second
 * limit. In the first test, run works on its own thread: it connects and reports "jsOnConnect",
 * then passes on each piece of text the server writes. stopClient then ends run. In the second
 * test, with nothing listening, run returns on the calling thread.
 */
package com.fenvedex.poker;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final TcpClient client = new TcpClient(heard::add);

    /** Plays the game's server on this machine. */
    private static ServerSocket server() throws Exception {
        return new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
    }

    @Test
    public void handsOnTheServersTextAndSendsItsOwn() throws Exception {
        try (ServerSocket server = server()) {
            // Both fields are set before the thread starts, because run uses them to connect.
            client.SERVER_IP = "127.0.0.1";
            client.SERVER_PORT = server.getLocalPort();
            Thread thread = new Thread(client::run);
            thread.start();
            try (Socket peer = server.accept()) {
                assertEquals("jsOnConnect", heard.poll(10, SECONDS));
                OutputStream out = peer.getOutputStream();
                out.write("deal".getBytes());
                // Waiting to hear each piece before writing the next keeps "deal" and "flop" from
                // arriving together in one read.
                assertEquals("deal", heard.poll(10, SECONDS));
                out.write("flop".getBytes());
                assertEquals("flop", heard.poll(10, SECONDS));

                client.sendMessage("bet 10");
                // The expected string includes the NUL, so the client sends the message followed
                // by a NUL character.
                assertEquals("bet 10\0", new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
                client.stopClient();
                thread.join(10000);
                // A thread still alive after the 10-second join would mean stopClient did not end
                // run.
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void withNoServerRunReturnsAndTellsNothing() throws Exception {
        // Closing the server right away leaves a port on which nothing listens, so run's
        // connection fails and no "jsOnConnect" is heard.
        try (ServerSocket server = server()) {
            client.SERVER_PORT = server.getLocalPort();
        }
        client.SERVER_IP = "127.0.0.1";
        client.run();
        assertTrue(heard.isEmpty());
    }
}
