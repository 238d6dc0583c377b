package unnamed;

/**
 * Where incoming packets go: the navigator's listener gets every packet the connection reads, and
 * current is the match screen that match packets act on.
 */
public final class Router {
    public static final Router navigator = new Router();
    /**
     * Match packets act on this screen; null until it is assigned.
     */
    public static ObjectLists current;
    public PacketListener listener;
}
