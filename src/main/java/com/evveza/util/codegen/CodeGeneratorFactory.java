package com.evveza.util.codegen;

import java.sql.Connection;

/**
 * This factory class creates the appropriate object that can generate the
 * expected code
 */
public class CodeGeneratorFactory {

	/**
	 * Creates an object representing the specified Generator
	 * @param className  The name of the class (code generator)
	 * @param dbConn  A database connection to be passed to the generator
	 * so that it can function properly
	 * @return An instance of CodeGenerator, or null for an unknown class name
	 */
	public static CodeGenerator createGenerator(
		String className,
		Connection dbConn) {
		// The class name is only compared against the CN_ constants; each builds the generator
		// its constant names. "ERROR" or any other string yields null, and a null name throws
		// NullPointerException.
		if (className.equals(AvailableTemplateMap.CN_DAO_PLUS_VO))
			return new DAOPlusVOCodeGen(dbConn);
		else if (className.equals(AvailableTemplateMap.CN_VO_ONLY))
			return new ValueObjectCodeGen(dbConn);
		else if (className.equals(AvailableTemplateMap.CN_GENERIC_BMP))
			return new GenericBMP(dbConn);
		else
			return null;
	}

}
