package unnamed;

public class ObjectLists {
}
