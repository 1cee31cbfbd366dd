package com.evveza.tools;

/**
 * An entry of the registration dialog's lists: the text shown, the value submitted and the name
 * of the form object it is submitted as.
 */
public class ListBoxHolder
{
  private String text;
  private String valueToSubmit;
  private String formObjName;

  public ListBoxHolder(String text, String valueToSubmit, String formObjName)
  {
    this.text = text;
    this.valueToSubmit = valueToSubmit;
    this.formObjName = formObjName;
  }

  public String getStringToSubmit()
  {
    return valueToSubmit;
  }

  public String getFormObjName()
  {
    return formObjName;
  }

  public String toString()
  {
    return text;
  }
}
