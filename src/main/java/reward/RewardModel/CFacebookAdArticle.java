/*
 * Article subtype that passes type number 2 to the superclass constructor.
 */
package reward.RewardModel;

public class CFacebookAdArticle extends CArticle {
	public static final int m_kARTICLE_TYPE_FACEBOOK_AD=2;	
	public CFacebookAdArticle() {
		super(m_kARTICLE_TYPE_FACEBOOK_AD);
	}	

}
