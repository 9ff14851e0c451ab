/*
 * Mutable settings for the inner content of a circular progress display: a background color, four
 * texts (progress, middle, bottom and button) with a size and a color each, a button color and
 * four show flags. It has only the implicit no-argument constructor, so numbers start at 0, texts
 * at null and flags at false until a setter runs. Every accessor stores or returns its field as
 * given.
 */
package com.pridazo.batterybooster.Model;

public class CircularProgressInnerViewModel
{
    private int backgroundColor;
    private String progressText;
    private String middleText;
    private String bottomText;
    private String buttonText;

    /**
     * Sizes are plain ints with no unit or range fixed here; a size of zero is kept as it is.
     */
    private int buttonTextSize;
    private int middleTextSize;
    private int bottomTextSize;
    private int progressTextSize;

    /**
     * Each text color pairs with the text of the same name, and buttonColor is kept apart from
     * buttonTextColor.
     */
    private int progressTextColor;
    private int middleTextColor;
    private int bottomTextColor;
    private int buttonTextColor;
    private int buttonColor;

    /**
     * Flags are independent of the texts: setting a text does not turn its flag on, and a flag can
     * be true while its text is still null.
     */
    private boolean showPercentage;
    private boolean showButton;
    private boolean showMiddleText;
    private boolean showBottomText;

    /**
     * No setter checks its input, so negative sizes or null texts are accepted and handed back
     * unchanged.
     */
    public int getButtonColor()
    {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor)
    {
        this.buttonColor = buttonColor;
    }

    public boolean isShowPercentage()
    {
        return showPercentage;
    }

    public void setShowPercentage(boolean showPercentage)
    {
        this.showPercentage = showPercentage;
    }

    public boolean isShowButton()
    {
        return showButton;
    }

    public void setShowButton(boolean showButton)
    {
        this.showButton = showButton;
    }

    public int getProgressTextSize()
    {
        return progressTextSize;
    }

    public void setProgressTextSize(int progressTextSize)
    {
        this.progressTextSize = progressTextSize;
    }

    public int getBottomTextSize()
    {
        return bottomTextSize;
    }

    public void setBottomTextSize(int bottomTextSize)
    {
        this.bottomTextSize = bottomTextSize;
    }

    public int getButtonTextSize()
    {
        return buttonTextSize;
    }

    public void setButtonTextSize(int buttonTextSize)
    {
        this.buttonTextSize = buttonTextSize;
    }

    public int getProgressTextColor()
    {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor)
    {
        this.progressTextColor = progressTextColor;
    }

    public int getBottomTextColor()
    {
        return bottomTextColor;
    }

    public void setBottomTextColor(int bottomTextColor)
    {
        this.bottomTextColor = bottomTextColor;
    }

    public int getButtonTextColor()
    {
        return buttonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor)
    {
        this.buttonTextColor = buttonTextColor;
    }

    public String getProgressText()
    {
        return progressText;
    }

    public void setProgressText(String progressText)
    {
        this.progressText = progressText;
    }

    public String getBottomText()
    {
        return bottomText;
    }

    public void setBottomText(String bottomText)
    {
        this.bottomText = bottomText;
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public boolean isShowMiddleText()
    {
        return showMiddleText;
    }

    public void setShowMiddleText(boolean showMiddleText)
    {
        this.showMiddleText = showMiddleText;
    }

    public boolean isShowBottomText()
    {
        return showBottomText;
    }

    public void setShowBottomText(boolean showBottomText)
    {
        this.showBottomText = showBottomText;
    }

    public int getMiddleTextSize()
    {
        return middleTextSize;
    }

    public void setMiddleTextSize(int middleTextSize)
    {
        this.middleTextSize = middleTextSize;
    }

    public int getMiddleTextColor()
    {
        return middleTextColor;
    }

    public void setMiddleTextColor(int middleTextColor)
    {
        this.middleTextColor = middleTextColor;
    }

    public String getMiddleText()
    {
        return middleText;
    }

    public void setMiddleText(String middleText)
    {
        this.middleText = middleText;
    }
}
