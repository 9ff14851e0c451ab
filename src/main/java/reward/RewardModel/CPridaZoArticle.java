/*
 * A CArticle whose type is fixed at 0x04 through the super constructor. It carries a deal value,
 * code and logo as strings that start null and change only through the plain setters.
 */
package reward.RewardModel;

public class CPridaZoArticle extends CArticle {

    public static final int m_kARTICLE_TYPE_PRIDAZO_AD = 0x04;

    private String m_szdealValue,m_szdealCode;
    private String m_szdealLogo;

    public CPridaZoArticle() {
        super(m_kARTICLE_TYPE_PRIDAZO_AD);
    }

    public String getdealValue() {
        return m_szdealValue;
    }

    public void setdealValue(String m_szdealValue) {
        this.m_szdealValue = m_szdealValue;
    }

    public String getdealCode() {
        return m_szdealCode;
    }

    public void setdealCode(String m_szdealCode) {
        this.m_szdealCode = m_szdealCode;
    }

    public String getdealLogo() {
        return m_szdealLogo;
    }

    public void setdealLogo(String m_szdealLogo) {
        this.m_szdealLogo = m_szdealLogo;
    }
}
