/*
 * Article of type 3 that carries a Google Mobile Ads native express view, which is set and read
 * through plain accessors.
 */
package reward.RewardModel;

import com.google.android.gms.ads.NativeExpressAdView;

public class CGoogleAdsArticle extends CArticle{

	public static final int m_kARTICLE_TYPE_GOOGLE_AD=3;
	
	/**
	 * Null until setNativeExpressAdView is called, because the constructor does not create a view.
	 */
	NativeExpressAdView m_oNativeExpressAdView;
	
	public NativeExpressAdView getNativeExpressAdView() {
		return m_oNativeExpressAdView;
	}
	public void setNativeExpressAdView(NativeExpressAdView oNativeExpressAdView) {
		this.m_oNativeExpressAdView = oNativeExpressAdView;
	}
	public CGoogleAdsArticle() {
		super(m_kARTICLE_TYPE_GOOGLE_AD);		
	}
}
