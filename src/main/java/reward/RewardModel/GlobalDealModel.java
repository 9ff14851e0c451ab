/*
 * Holds one deal's title, value, description, logo path and code as strings, plus an int viewType.
 * Because it is Serializable, it can be written out and read back whole.
 */
package reward.RewardModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's fields and methods.
 * Changing them changes the id, and objects saved before the change then fail to deserialize.
 */
public class GlobalDealModel implements Serializable {

    private String m_szDealTitle;
    private String m_szDealValue;
    private String m_szDealDescription;
    private String m_szDealLogoPath;
    private String mDealCode;




    /**
     * Public, so it can be set directly as well as through setViewType; it stays 0 until set.
     */
    public int viewType;

    public String getmDealCode() {
        return mDealCode;
    }

    public void setmDealCode(String mDealCode) {
        this.mDealCode = mDealCode;
    }

    public String getM_szDealTitle() {
        return m_szDealTitle;
    }

    public void setM_szDealTitle(String m_szDealTitle) {
        this.m_szDealTitle = m_szDealTitle;
    }

    public String getM_szDealDescription() {
        return m_szDealDescription;
    }

    public void setM_szDealDescription(String m_szDealDescription) {
        this.m_szDealDescription = m_szDealDescription;
    }

    public String getM_szDealLogoPath() {
        return m_szDealLogoPath;
    }

    public void setM_szDealLogoPath(String m_szDealLogoPath) {
        this.m_szDealLogoPath = m_szDealLogoPath;
    }

    public String getM_szDealValue() {
        return m_szDealValue;
    }

    public void setM_szDealValue(String m_szDealValue) {
        this.m_szDealValue = m_szDealValue;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
