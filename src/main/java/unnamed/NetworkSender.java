package unnamed;

/**
 * Shared sender for three fixed packet types; write errors are swallowed and the packet is still
 * flushed.
 */
public final class NetworkSender extends NetworkClient
{

    private static NetworkSender instance;

    public static NetworkSender getInstance(){
        if(instance == null){
            return instance = new NetworkSender();
        }else{
            return instance;
        }
    }

    /**
     * Packet 21: the room and table bytes, a one-byte count, then the values. The count keeps
     * only its low 8 bits, so values must hold at most 255 bytes.
     */
    public final void sendPayload(byte room, byte table, byte values[]){
        beginPacket((byte)21);
        try{
            buffer.getOutput().writeByte(room);
            buffer.getOutput().writeByte(table);
            buffer.getOutput().writeByte(values.length);
            for(int i = 0; i < values.length; i++){
                buffer.getOutput().write(values[i]);
            }
        }catch(Exception e){
        }
        flush();
    }

    public final void sendJoin(byte room, byte table){
        beginPacket((byte)49);
        try{
            buffer.getOutput().writeByte(room);
            buffer.getOutput().writeByte(table);
        }catch(Exception e){
        }
        flush();
    }

    /**
     * Packet 53 carrying the room and table bytes.
     */
    public final void sendLeave(byte room, byte table){
        beginPacket((byte)53);
        try{
            buffer.getOutput().writeByte(room);
            buffer.getOutput().writeByte(table);
        }catch(Exception e){
        }
        flush();
    }

}
