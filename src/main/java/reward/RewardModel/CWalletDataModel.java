/*
 * Keeps one wallet balance string in static state behind a lazily created shared instance.
 */
package reward.RewardModel;

public class CWalletDataModel {

  private static  CWalletDataModel s_m_WalletDataModel;
  /**
   * Because this field is static, every instance, even one made with new, reads and writes the
   * same balance.
   */
  private static String s_szWalletBalance;


    public static CWalletDataModel getInstance() {
        if (s_m_WalletDataModel == null) {
            s_m_WalletDataModel = new CWalletDataModel();
        }
        return s_m_WalletDataModel;
    }


    public String getS_szWalletBalance() {
        return s_szWalletBalance;
    }

    public void setS_szWalletBalance(String s_szWalletBalance) {
        CWalletDataModel.s_szWalletBalance = s_szWalletBalance;
    }
}
