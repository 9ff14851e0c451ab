/*
 * A plain mutable holder filled through its setters: every String starts null and id starts at 0
 * until set. Amount, day and conversion are kept as text, so nothing here parses or formats them,
 * and the class does no validation.
 */
package reward.RewardModel;

/**
 * One row of the earning or redemption history.
 */
public class CTransactionHistoryModel {

    private String dealName;
    private String amount;
    private String day;
    private String conversion;
    private int id;

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
