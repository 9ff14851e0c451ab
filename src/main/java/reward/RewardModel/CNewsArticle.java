/*
 * News article of type 1 that holds its links, image list and publication date as plain strings,
 * with no parsing or checks.
 */
package reward.RewardModel;

public class CNewsArticle extends CArticle {

	/**
	 * Has the same value 1 as CManualDeals.m_kARTICLE_TYPE_PRIDAZO.
	 */
	public static final int m_kARTICLE_TYPE_NEWS_AD = 1;
	private String m_szLinks;
	private String m_szImageList;
	private String m_szPubDate;

	public CNewsArticle() {
		super(m_kARTICLE_TYPE_NEWS_AD);
	}

	public String getLinks() {
		return m_szLinks;
	}

	public void setLinks(String m_szLinks) {
		this.m_szLinks = m_szLinks;
	}

	public String getImageList() {
		return m_szImageList;
	}

	public void setImageList(String m_szImageList) {
		this.m_szImageList = m_szImageList;
	}

	public String getPubDate() {
		return m_szPubDate;
	}

	public void setPubDate(String m_szPubDate) {
		this.m_szPubDate = m_szPubDate;
	}

}
