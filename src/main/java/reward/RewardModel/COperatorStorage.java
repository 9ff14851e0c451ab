/*
 * Holds an operator's name and code; toString gives the name for display, and code is read
 * directly.
 */
package reward.RewardModel;

public class COperatorStorage {

    public final String code;
    private final String name;

    public COperatorStorage(String name, String code) {
        this.name = name;
        this.code = code;
    }


    @Override
    public String toString() {
        return name;
    }
}
