/*
 * Menu action that asks the owning GameState to buy the captured animal type.
 */
package unnamed;

final class ObjectAction implements Action {

    private GameState owner;
    private final AnimalInfo animal;

    ObjectAction(GameState owner, AnimalInfo animal) {
        this.owner = owner;
        this.animal = animal;
    }

    public final void run() {
        owner.buyAnimal(animal);
    }
}
