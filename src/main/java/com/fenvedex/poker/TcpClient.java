package com.fenvedex.poker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class TcpClient {
    public static final String TAG = "TCPCLIENT";
    private OnMessageReceived mMessageListener;
    private BufferedReader mBufferIn;
    private PrintWriter mBufferOut;
    private String mServerMessage;
    public BufferedReader in;
    public String SERVER_IP = "192.168.1.8";
    public int SERVER_PORT = 1234;
    public int BUFFER_SIZE = 1024;
    private boolean mRun = false;
    public boolean connected = true;

    public interface OnMessageReceived {
        void messageReceived(String message);
    }

    public TcpClient(OnMessageReceived onMessageReceived) {
        this.mMessageListener = onMessageReceived;
    }

    public void sendMessage(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrintWriter printWriter = TcpClient.this.mBufferOut;
                if (printWriter != null) {
                    Log.d(TcpClient.TAG, "Sending: " + message);
                    // Messages are terminated by a NUL character
                    printWriter.println(message + '\u0000');
                    printWriter.flush();
                }
            }
        }).start();
    }

    public void stopClient() {
        this.mRun = false;
        PrintWriter printWriter = this.mBufferOut;
        if (printWriter != null) {
            printWriter.flush();
            this.mBufferOut.close();
        }
        this.mMessageListener = null;
        this.mBufferIn = null;
        this.mBufferOut = null;
        this.mServerMessage = null;
        this.connected = false;
    }

    public void run() {
        this.mRun = true;
        try {
            InetAddress byName = InetAddress.getByName(this.SERVER_IP);
            Log.d("TCP Client", "C: Connecting...");
            Socket socket = new Socket(byName, this.SERVER_PORT);
            try {
                this.mBufferOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                this.mBufferIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String str = "";
                char[] buffer = new char[this.BUFFER_SIZE];
                this.in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                if (this.mMessageListener != null) {
                    this.mMessageListener.messageReceived("jsOnConnect");
                }
                while (this.mRun) {
                    int read = this.in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    if (read != -1) {
                        str = this.mServerMessage = new String(buffer).substring(0, read);
                        if (this.mServerMessage != null && this.mMessageListener != null) {
                            this.mMessageListener.messageReceived(str);
                        }
                    }
                }
                Log.d("RESPONSE FROM SERVER", "S: Received Message: '" + str + "'");
            } catch (Exception e) {
                Log.e("TCP", "S: Error", e);
            } finally {
                socket.close();
            }
        } catch (Exception e2) {
            Log.e("TCP", "C: Error", e2);
        }
        this.connected = false;
    }
}
