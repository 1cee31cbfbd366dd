package com.evveza.tools;

/**
 * One row of the registration form: the label shown, the value typed, the name of the form
 * parameter it is posted as, and a help text.
 */
public class GridDataHolder
{
  private String label;
  private String paramValue;
  private String formParam;
  private String helpText;

  public GridDataHolder(String label, String value, String formParam, String helpText)
  {
    this.label = label;
    this.paramValue = value;
    this.formParam = formParam;
    this.helpText = helpText;
  }

  public String getLabel()
  {
    return label;
  }

  public String getParamValue()
  {
    return paramValue;
  }

  public void setParamValue(String value)
  {
    this.paramValue = value;
  }

  public String getFormParam()
  {
    return formParam;
  }

  public String getHelpText()
  {
    return helpText;
  }
}
