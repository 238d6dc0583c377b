package unnamed;

public class EquipItem {
}
