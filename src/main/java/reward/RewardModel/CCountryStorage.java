/*
 * Holds a country's name and code; toString gives the name for display, and code is read directly.
 */
package reward.RewardModel;

public class CCountryStorage {

    public final String code;
    private final String name;

    public CCountryStorage(String name, String code) {
        this.name = name;
        this.code = code;
    }


    @Override
    public String toString() {
        return name;
    }
}
