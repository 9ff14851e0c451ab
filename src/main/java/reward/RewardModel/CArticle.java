/*
 * Abstract UI article model holding a view type fixed at construction, plus a title and
 * description that stay null until set.
 */
package reward.RewardModel;

/**
 * Most generic model to represent an article for the UI
 */
public abstract class CArticle {

    private String m_szTitle;
    private String m_szDescription;
    private int m_nViewType;

    public CArticle(int viewType) {
        m_nViewType = viewType;
    }

    public String getTitle() {
        return m_szTitle;
    }

    public void setTitle(String m_szTitle) {
        this.m_szTitle = m_szTitle;
    }

    public String getDescription() {
        return m_szDescription;
    }

    public void setDescription(String description) {
        this.m_szDescription = description;
    }

    public int getViewType() {
        return m_nViewType;
    }

    @Override
    public String toString() {
        // Joins the values with no separator, so title "A", an unset description and view type 2
        // give "Anull2".
        return m_szTitle + m_szDescription + m_nViewType;
    }
}
