package reward.RewardModel;

import java.io.Serializable;

/**
 * To store Otptimize deals information
 *
 */

public class COptimizeDealsModel implements Serializable {

    /**
     * Public as well as reachable through setM_actionUrl, so it can be changed without the setter.
     * The class is Serializable but declares no serialVersionUID, so the JVM derives one from the
     * class shape. Adding, removing or renaming a field therefore makes previously serialized
     * objects unreadable. Keep the fields stable, or declare an explicit ID before changing them.
     */
    public String m_actionUrl; //To store actionUrl

    private String m_szDealLogoPath;//To store DealLogoPath

    private String m_szDealTitle;//To store DealTitle

    private String m_szDealDescription;//To store DealDescription

    private String m_szDealValue;//To store DealValue

    private String mDealCode;//To store dealCode

    /**
     * @return the m_actionUrl
     */
    public String getM_actionUrl() {
        return m_actionUrl;
    }

    /**
     * @param m_actionUrl the m_actionUrl to set
     */
    public void setM_actionUrl(String m_actionUrl) {
        this.m_actionUrl = m_actionUrl;
    }

    /**
     * @return the dealCode
     */
    public String getmDealCode() {
        return mDealCode;
    }

    /**
     * @param mDealCode the dealCode to set
     */
    public void setmDealCode(String mDealCode) {
        this.mDealCode = mDealCode;
    }

    /**
     * @return the m_szDealTitle
     */
    public String getM_szDealTitle() {
        return m_szDealTitle;
    }

    /**
     * @param m_szDealTitle the m_szDealTitle to set
     */
    public void setM_szDealTitle(String m_szDealTitle) {
        this.m_szDealTitle = m_szDealTitle;
    }

    /**
     * @return the m_szDealDescription
     */
    public String getM_szDealDescription() {
        return m_szDealDescription;
    }

    /**
     * @param m_szDealDescription the m_szDealDescription to set
     */
    public void setM_szDealDescription(String m_szDealDescription) {
        this.m_szDealDescription = m_szDealDescription;
    }

    /**
     * @return the m_szDealLogoPath
     */
    public String getM_szDealLogoPath() {
        return m_szDealLogoPath;
    }

    /**
     * @param m_szDealLogoPath the m_szDealLogoPath to set
     */
    public void setM_szDealLogoPath(String m_szDealLogoPath) {
        this.m_szDealLogoPath = m_szDealLogoPath;
    }

    /**
     * @return the m_szDealValue
     */
    public String getM_szDealValue() {
        return m_szDealValue;
    }

    /**
     * @param m_szDealValue the m_szDealValue to set
     */
    public void setM_szDealValue(String m_szDealValue) {
        this.m_szDealValue = m_szDealValue;
    }
    

}
