package unnamed;

import java.io.IOException;

/**
 * Base of the request writers: a request begins a packet with its type, writes its fields into
 * the packet's output and sends it on the connection.
 */
public abstract class NetworkClient {
    protected ByteBuffer buffer;
    /** The packet being written, the same as {@link #buffer}. */
    protected ByteBuffer message;

    protected void beginPacket(byte type) {
        // Each request starts a fresh packet; buffer and message are the same object.
        buffer = message = new ByteBuffer(type);
    }

    protected void begin(byte type) {
        beginPacket(type);
    }

    protected void flush() {
        // The packet is closed after sending, so further writes need a new begin.
        Settings.getInstance().send(buffer);
        buffer.close();
    }

    protected void send() {
        flush();
    }

    /**
     * An IOException is swallowed and that field is skipped.
     */
    protected void writeInt(int value) {
        try {
            buffer.getOutput().writeInt(value);
        } catch (IOException e) {
        }
    }

    protected void writeShort(short value) {
        try {
            buffer.getOutput().writeShort(value);
        } catch (IOException e) {
        }
    }

    protected void writeString(String value) {
        try {
            // writeUTF writes a two-byte length and then the string. A string too long for that
            // length throws, and is skipped here.
            buffer.getOutput().writeUTF(value);
        } catch (IOException e) {
        }
    }

    /**
     * Only the low 8 bits are written; 300 goes out as 44.
     */
    protected void writeByte(int value) {
        try {
            buffer.getOutput().writeByte(value);
        } catch (IOException e) {
        }
    }
}
