package com.evveza.util.codegen;

/**
 * This class contains the information about various templates that are
 * available for use toward code generation.
 */

public class AvailableTemplateMap {
	//The templates available for use
	public static String TN_DAO_PLUS_VO = "Simple DAO class";
	/**
	 * Each TN_ display name pairs with the CN_ class name below it. getTemplateNames,
	 * getTemplateClassName and CodeGeneratorFactory must all list the same pairs. These fields are
	 * not final, so reassigning one changes matching everywhere.
	 */
	public static String CN_DAO_PLUS_VO = "com.evveza.tools.DAOPlusVOCodeGen";

	public static String TN_VO_ONLY = "Value object only";
	public static String CN_VO_ONLY = "com.evveza.tools.ValueObjectCodeGen";

	public static String TN_GENERIC_BMP = "Generic entity bean (BMP)";
	public static String CN_GENERIC_BMP = "com.evveza.tools.GenericBMP";

	/**
	 * Returns an array of strings consisting of the different names of the 
	 * templates available for use
	 * @return Array of strings, representing the names of the code generators
	 *
	 */
	public static String[] getTemplateNames() {
		// A new array is built on each call, so callers may modify it.
		String templateNames[] = { TN_DAO_PLUS_VO, TN_VO_ONLY, TN_GENERIC_BMP };
		return templateNames;
	}

	/**
	 * Return the Java class name of the corresponding code generator
	 * @param templateName  The friendly name of the template that is used
	 * the class name will be returned
	 * @return Classname representing the code generator
	 */
	public static String getTemplateClassName(String templateName) {
		// An unknown name returns "ERROR", not null. A null name throws NullPointerException.
		if (templateName.equals(TN_DAO_PLUS_VO))
			return CN_DAO_PLUS_VO;
		else if (templateName.equals(TN_VO_ONLY))
			return CN_VO_ONLY;
		else if (templateName.equals(TN_GENERIC_BMP))
			return CN_GENERIC_BMP;
		else
			return "ERROR";
	}
}
