/*
 * Turns server bytes into Protocol objects and reads the connection's opening exchange. readHeader
 * consumes a header up to its blank-line marker. checkBeginData reads one frame and reduces it to
 * a redirect, success or login-failure string. Each frame goes through parseData, which reads a
 * length prefix and then the body, and hands the body to parseRawMessage. That method picks a
 * protocol class from the command number in the first bytes of the body.
 */
package com.dalrelin.paxapp.socket.protocol;

import android.util.Log;
import android.util.SparseArray;

import com.dalrelin.paxapp.helper.ConvertUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Arrays;

/**
 * Generate protocols according to the message
 */
public class ProtocolFactory {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static ProtocolFactory pf = new ProtocolFactory();
    /**
     * Caps the first buffer allocation in readSectionData. Longer sections grow beyond it only as
     * bytes arrive.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    /**
     * Maps each command number to a fully qualified class name. parseRawMessage instantiates these
     * reflectively, so every mapped class needs a no-argument constructor reachable from this
     * package.
     */
    private SparseArray<String> msgImpls;

    private ProtocolFactory() {
        // Command number and its protocol class

        msgImpls = new SparseArray<String>();
        msgImpls.put(13, LoginFailProtocol.class.getName());
        msgImpls.put(54, ServerConnectAcknowledgementProtocol.class.getName());
        msgImpls.put(57, RedirectProtocol.class.getName());
        msgImpls.put(313,AcknowledgementMessagesProtocol.class.getName());
        msgImpls.put(5001, NearbyCarProtocol.class.getName());
        msgImpls.put(5002, DriverLocationProtocol.class.getName());
        msgImpls.put(5003, OrderBindingSuccessProtocol.class.getName());
        msgImpls.put(5004, PushDriverCountProtocol.class.getName());
        msgImpls.put(5005, OrderCancleProtocol.class.getName());
        msgImpls.put(5006, OrderStatusProtocol.class.getName());
        msgImpls.put(5007, ForceOfflineProtocol.class.getName());
        msgImpls.put(14, HeartbeatProtocol.class.getName());
        msgImpls.put(5008, PushMessageProtocol.class.getName());


    }

    public static ProtocolFactory getInstance() {

        return pf;
    }

    /**
     * Create protocols according to the command number
     *
     * @param bin
     * @return Protocol
     */
    public Protocol parseRawMessage(byte[] bin) {
        // bin must hold at least 12 bytes. For a body starting {"cmd":57,"d the colon is at 6 and
        // the comma at 9, so cmdStr is "57".
        String tempMsg = new String(bin, 0, 12);
        String cmdStr = tempMsg.substring(tempMsg.indexOf(":") + 1, tempMsg.indexOf(","));
        // An unmapped command gives a null clazz, and the method then returns null.
        String clazz = msgImpls.get(ConvertUtils.convert2Int(cmdStr));

        Protocol mi = null;
        try {
            if (clazz != null) {
                mi = (Protocol) Class.forName(clazz).newInstance();

                // parseBinary runs before parseMessage, which stores the raw text in msg. If
                // either throws, the exception is printed and the already-created instance is
                // still returned.
                mi.parseBinary(bin);
                mi.parseMessage(bin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mi;
    }


    //连接握手协议
    public static void readHeader(InputStream is) throws IOException,
            SocketException {

        // ss collects each byte's signed decimal value for marker matching. ts collects the same
        // bytes as characters, for logging only. A read of 0 bytes just loops again.
        StringBuilder ss = new StringBuilder();
        StringBuilder ts = new StringBuilder();
        byte[] oneByte = new byte[1];
        int read = 0;

        // Reads byte by byte until the decimal byte values "13101310" (\r\n\r\n) appear; an
        // ended stream throws EOFException
        while (true) {
            read = is.read(oneByte, 0, 1);
            if (read > 0) {
                ss.append(oneByte[0]);
                ts.append((char) oneByte[0]);
                if (ss.toString().indexOf("13101310") != -1) {
                    Log.d("read header", ss.toString());
                    Log.d("read header", ts.toString());
                    return;
                }
            } else if (read < 0) {
                throw new EOFException("Stream ended during the handshake header");
            }
        }
    }

    /**
     * 判断是否重定向,返回是否连接成功的信息
     * @param mInput
     * @throws IOException
     * @throws SocketException
     */
    public static String checkBeginData(DataInputStream mInput) throws IOException,
            SocketException, OutOfMemoryError {

        String msg = null;
        Protocol p = getInstance().parseData(mInput);

        // Any recognised protocol other than these three leaves msg null. A null protocol counts
        // as LoginFail.
        if (p != null) {
            if (p instanceof RedirectProtocol) {

                String host = ((RedirectProtocol) p).getRedirectHost();

                msg = "Redirect:" + host;
            } else if (p instanceof ServerConnectAcknowledgementProtocol) {

                msg = "ConnectSuccess";

            } else if (p instanceof LoginFailProtocol) {
                msg = "LoginFail";


            }

        } else {
            msg = "LoginFail";

        }

        return msg;
    }

    /**
     * Read from stream  返回服务器下传数据
     * @throws OutOfMemoryError
     *
     * @throws IOException
     */
    public Protocol parseData(DataInputStream is) throws IOException,
            OutOfMemoryError {

        // A frame is a 4-byte big-endian length followed by that many body bytes.
        int raw_data_len = readSectionLen(is);
        byte[] data = readSectionData(is, raw_data_len);
        return parseRawMessage(data);
    }

    /**
     * Get the length of the section
     *
     * @param streamReader
     * @throws IOException
     */
    protected int readSectionLen(DataInputStream streamReader)
            throws IOException, OutOfMemoryError {

        byte[] data = readSectionData(streamReader, 4);

        return bytesToInt(data);
    }

    /**
     * Read the byte array according to the length
     *
     * @param streamReader
     * @param expectLen
     * @return byte array
     * @throws IOException
     */
    protected byte[] readSectionData(DataInputStream streamReader, int expectLen)
            throws IOException, OutOfMemoryError {

        if (expectLen < 0) {
            throw new IOException("Invalid section length: " + expectLen);
        }

        // The buffer starts at no more than 8192 bytes and doubles only when full, capped at
        // expectLen. For example, 20000 grows 8192, 16384, 20000, so a large declared length is
        // not allocated up front. The returned array is exactly expectLen long, and it is empty
        // for 0.
        byte[] wholeData = new byte[Math.min(expectLen, READ_CHUNK_SIZE)];

        int i = 0;
        while (i < expectLen) {
            if (i == wholeData.length) {
                // The doubling is done in long so that lengths near Integer.MAX_VALUE do not
                // overflow.
                long grown = Math.min((long) expectLen, (long) wholeData.length * 2);
                wholeData = Arrays.copyOf(wholeData, (int) grown);
            }
            int returnLen = streamReader.read(wholeData, i, wholeData.length - i);

            if (returnLen <= 0) {
                throw new EOFException("Stream ended after " + i + " of " + expectLen + " bytes");
            }
            i += returnLen;
        }
        return wholeData;
    }


    // byte[] transfer to int.
    public static int bytesToInt(byte[] b) {

        // Reads four bytes, most significant first: {0,0,1,44} gives 256 + 44 = 300. Masking with
        // 0xFF stops negative bytes from sign-extending.
        int intValue = 0;
        for (int i = 0; i < b.length; i++) {
            intValue += (b[i] & 0xFF) << (8 * (3 - i));
        }
        return intValue;
    }

    //Int transfer to byte[].
    public static byte[] intToByteArray(int t) {

        // The inverse of bytesToInt: 300 becomes {0,0,1,44}.
        byte[] l = new byte[4];
        for (int i = 0; i < 4; i++) {
            l[i] = (byte) ((t >> ((3 - i) * 8)) & 0xff);
        }
        return l;
    }
}
