package reward.RewardModel;

public class CManualDeals extends CArticle{
	
	/**
	 * All deal fields are plain strings that start null. The value and the action URL are stored
	 * unparsed, so callers must check them before use.
	 */
	private String m_szdealLogo;//To store dealLogo
	
	private String m_szdealCode;//To store dealCode
	
	private String m_szdealValue;//To store dealValue
	
	private String m_szdealActionUrl;//To store dealActionUrl
	
	/**
	 * Type number handed to the CArticle constructor for manual deal entries.
	 */
	public static final int m_kARTICLE_TYPE_PRIDAZO = 1;

	public CManualDeals() {
		super(m_kARTICLE_TYPE_PRIDAZO);
	}
	
	/**
	 * @return the m_szdealActionUrl
	 */
	public String getdealActionUrl() {
		return m_szdealActionUrl;
	}

	/**
	 * @param m_szdealActionUrl the m_szdealActionUrl to set
	 */
	public void setdealActionUrl(String m_szdealActionUrl) {
		this.m_szdealActionUrl = m_szdealActionUrl;
	}
	

	/**
	 * @return the m_szdealValue
	 */
	public String getdealValue() {
		return m_szdealValue;
	}

	/**
	 * @param m_szdealValue the m_szdealValue to set
	 */
	public void setdealValue(String m_szdealValue) {
		this.m_szdealValue = m_szdealValue;
	}
	

	/**
	 * @return the m_szdealCode
	 */
	public String getdealCode() {
		return m_szdealCode;
	}

	/**
	 * @param m_szdealCode the m_szdealCode to set
	 */
	public void setdealCode(String m_szdealCode) {
		this.m_szdealCode = m_szdealCode;
	}
	

	/**
	 * @return the m_szdealLogo
	 */
	public String getdealLogo() {
		return m_szdealLogo;
	}

	/**
	 * @param m_szdealLogo the m_szdealLogo to set
	 */
	public void setdealLogo(String m_szdealLogo) {
		this.m_szdealLogo = m_szdealLogo;
	}
	
	
}
