package reward.RewardModel;

/**
 * This class use to store the account of deal
 */
public class CDealDBModel {
		
	/**
	 * Every field is a String, including points and both dates. Nothing is parsed or checked here,
	 * so callers must convert and validate values themselves.
	 */
	private String dealCode;				//To store dealCode
	
	private String dealTitle;				//To store dealTitle
	
	private String dealDescription;			//To store dealDescription
	
	/**
	 * Kept as text. A value such as "50" must be parsed before any arithmetic, and null or
	 * non-numeric text passes through unchanged.
	 */
	private String dealPoints;				//To store dealPoints
	
	private String dealConditions;			//To store dealConditions			
	
	private String dealCompletionState;		//To store dealCompletionState

	private String dealPostBack;			//To store dealPostBack
	
	private String dealIcon;				//To store dealIcon
	
	/**
	 * Dates are stored as given. No format is imposed and start is never compared with end, so an
	 * end before the start is accepted.
	 */
	private String dealStartDate;			//To store dealStartDate
	
	private String dealEndDate;				//To store dealEndDate
	
	private String dealProvider;			//To store dealProvider
	

	/**
	 * Leaves every field null. Fields are filled one setter at a time, so a partly filled model
	 * can exist.
	 */
	public CDealDBModel() {
	}

	/**
	 * @return the dealCode
	 */
	public String getDealCode() {
		return dealCode;
	}

	/**
	 * @param dealCode the dealCode to set
	 */
	public void setDealCode(String dealCode) {
		this.dealCode = dealCode;
	}

	/**
	 * @return the dealTitle
	 */
	public String getDealTitle() {
		return dealTitle;
	}

	/**
	 * @param dealTitle the dealTitle to set
	 */
	public void setDealTitle(String dealTitle) {
		this.dealTitle = dealTitle;
	}

	/**
	 * @return the dealDescription
	 */
	public String getDealDescription() {
		return dealDescription;
	}

	/**
	 * @param dealDescription the dealDescription to set
	 */
	public void setDealDescription(String dealDescription) {
		this.dealDescription = dealDescription;
	}

	/**
	 * @return the dealPoints
	 */
	public String getDealPoints() {
		return dealPoints;
	}

	/**
	 * @param dealPoints the dealPoints to set
	 */
	public void setDealPoints(String dealPoints) {
		this.dealPoints = dealPoints;
	}

	/**
	 * @return the dealConditions
	 */
	public String getDealConditions() {
		return dealConditions;
	}

	/**
	 * @param dealConditions the dealConditions to set
	 */
	public void setDealConditions(String dealConditions) {
		this.dealConditions = dealConditions;
	}

	/**
	 * @return the dealCompletionState
	 */
	public String getDealCompletionState() {
		return dealCompletionState;
	}

	/**
	 * @param dealCompletionState the dealCompletionState to set
	 */
	public void setDealCompletionState(String dealCompletionState) {
		this.dealCompletionState = dealCompletionState;
	}

	/**
	 * @return the dealPostBack
	 */
	public String getDealPostBack() {
		return dealPostBack;
	}

	/**
	 * @param dealPostBack the dealPostBack to set
	 */
	public void setDealPostBack(String dealPostBack) {
		this.dealPostBack = dealPostBack;
	}

	/**
	 * @return the dealIcon
	 */
	public String getDealIcon() {
		return dealIcon;
	}

	/**
	 * @param dealIcon the dealIcon to set
	 */
	public void setDealIcon(String dealIcon) {
		this.dealIcon = dealIcon;
	}

	/**
	 * @return the dealStartDate
	 */
	public String getDealStartDate() {
		return dealStartDate;
	}

	/**
	 * @param dealStartDate the dealStartDate to set
	 */
	public void setDealStartDate(String dealStartDate) {
		this.dealStartDate = dealStartDate;
	}

	/**
	 * @return the dealEndDate
	 */
	public String getDealEndDate() {
		return dealEndDate;
	}

	/**
	 * @param dealEndDate the dealEndDate to set
	 */
	public void setDealEndDate(String dealEndDate) {
		this.dealEndDate = dealEndDate;
	}

	/**
	 * @return the dealProvider
	 */
	public String getDealProvider() {
		return dealProvider;
	}

	/**
	 * @param dealProvider the dealProvider to set
	 */
	public void setDealProvider(String dealProvider) {
		this.dealProvider = dealProvider;
	}
	
}
