package unnamed;

/**
 * Receives the packets that the connection reads.
 */
public interface PacketListener {
    /**
     * Called once for every packet the connection reads.
     */
    void handlePacket(ByteBuffer packet);
}
