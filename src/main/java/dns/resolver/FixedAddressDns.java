package dns.resolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import dns.DnsProvider;
import dns.DnsQuery;

/**
 * Asks one DNS server, given by address, for the IPv4 addresses (A records) of a host over UDP.
 */
public class FixedAddressDns implements DnsProvider {
    public static final int TIMEOUT_MS = 3000;

    public final InetAddress server;

    public FixedAddressDns(InetAddress server) {
        this.server = server;
    }

    @Override
    public List<InetAddress> resolve(DnsQuery query) throws IOException {
        int id = new Random().nextInt(0xFFFF);
        byte[] request = buildQuery(id, query.hostname);
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            socket.send(new DatagramPacket(request, request.length, server, 53));
            byte[] buffer = new byte[1500];
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            return parseAnswers(buffer, response.getLength(), id);
        } finally {
            socket.close();
        }
    }

    public static byte[] buildQuery(int id, String hostname) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(id >> 8);
        out.write(id);
        out.write(0x01);
        out.write(0x00);
        out.write(0);
        out.write(1);
        for (int i = 0; i < 6; i++) {
            out.write(0);
        }
        for (String label : hostname.split("\\.")) {
            byte[] bytes = label.getBytes();
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(0);
        out.write(1);
        return out.toByteArray();
    }

    public static List<InetAddress> parseAnswers(byte[] data, int length, int id) throws IOException {
        List<InetAddress> addresses = new ArrayList<>();
        if (length < 12 || (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) != id) {
            throw new IOException("bad dns response");
        }
        int questions = ((data[4] & 0xFF) << 8) | (data[5] & 0xFF);
        int answers = ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
        int pos = 12;
        for (int i = 0; i < questions; i++) {
            pos = skipName(data, pos) + 4;
        }
        for (int i = 0; i < answers && pos < length; i++) {
            pos = skipName(data, pos);
            int type = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
            int dataLength = ((data[pos + 8] & 0xFF) << 8) | (data[pos + 9] & 0xFF);
            pos += 10;
            if (type == 1 && dataLength == 4) {
                byte[] ip = new byte[]{data[pos], data[pos + 1], data[pos + 2], data[pos + 3]};
                addresses.add(InetAddress.getByAddress(ip));
            }
            pos += dataLength;
        }
        return addresses;
    }

    public static int skipName(byte[] data, int pos) {
        while (true) {
            int len = data[pos] & 0xFF;
            if (len == 0) {
                return pos + 1;
            }
            if ((len & 0xC0) == 0xC0) {
                return pos + 2;
            }
            pos += len + 1;
        }
    }
}
