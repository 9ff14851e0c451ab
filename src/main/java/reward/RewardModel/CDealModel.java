/*
 * Keeps the current deal code and deal image in static fields, so all callers share one copy.
 * getInstance lazily creates a single object, but the getters and setters never use it.
 */
package reward.RewardModel;

public class CDealModel {

    private static String s_szDealCode;
    private static CDealModel dealModel;
    private static String s_szDealImage;

    /**
     * Returns null until setS_szDealCode has been called.
     */
    public static String getS_szDealCode() {
        return s_szDealCode;
    }

    public static void setS_szDealCode(String s_szDealCode) {
        CDealModel.s_szDealCode = s_szDealCode;
    }

    public static CDealModel getInstance() {
        if (dealModel == null) {
            dealModel = new CDealModel();
        }
        return dealModel;
    }

    public static String getS_szDealImage() {
        return s_szDealImage;
    }

    public static void setS_szDealImage(String s_szDealImage) {
        CDealModel.s_szDealImage = s_szDealImage;
    }
}
