/*
 * Immutable pair of an int position and a boolean flag. Both are fixed by the constructor and
 * exposed through getters, with no setters.
 */
package jaltato.w3engineers.com.jaltato.PojoClass;

public class ChangeFavouriteClass {

    int position;
    boolean isFavourateShouldIncrease;

    public ChangeFavouriteClass(int position, boolean isFavourateShouldIncrease) {
        this.position = position;
        this.isFavourateShouldIncrease = isFavourateShouldIncrease;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFavourateShouldIncrease() {
        return isFavourateShouldIncrease;
    }
}
