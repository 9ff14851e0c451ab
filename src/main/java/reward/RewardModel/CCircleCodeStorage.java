/*
 * Pairs a circle name with its code; toString yields only the name for display, while callers read
 * the code from the public field.
 */
package reward.RewardModel;

public class CCircleCodeStorage {

    public final String m_szCIRCLE_CODE;
    private final String m_szCIRCLE_NAME;

    public CCircleCodeStorage(String szCircleName, String szCircleCode) {
        m_szCIRCLE_NAME = szCircleName;
        m_szCIRCLE_CODE = szCircleCode;
    }


    @Override
    public String toString() {
        return m_szCIRCLE_NAME;
    }
}
