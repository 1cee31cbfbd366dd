/*
 * Generates up to five Java source files for the one table held in a ParamHolder: a DAO class, an
 * extended DAO class, a collection class, an extended collection class and a test program.
 * generateCode stores the holder and then calls one generator per file in a fixed order. Each
 * generator builds a Hashtable that maps template keywords to generated text, then passes it with
 * a .tmpl file from the template directory to TGlob.includeFile, which writes the output file
 * under the package path. Class names are built from the prefixes and suffix in the
 * generator-specific parameters, whose defaults come from getSpecificParams. The inherited tabs
 * counter sets the indentation of every indent() call, so each helper's output depends on the tabs
 * value at the moment it runs.
 */
package com.evveza.util.codegen;

import com.evveza.util.OrderedMap;
import com.evveza.util.TGlob;
import com.evveza.util.db.AssociatedTable;
import com.evveza.util.db.AssociatedTableCollection;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**********************************************************************************************************
* This is the class that generates the data access classes. 
*
**********************************************************************************************************/
public class DAOCodeGen extends CodeGenerator
{
	/**
	 * Keys of the generator-specific parameters. getSpecificParams uses them as labels with
	 * default values, and the generators read the chosen values back through
	 * pHolder.getTemplateSpecificValue.
	 */
	protected final String SP_DAO_FILE_NAME 			= "DAO file name prefix";
	protected final String SP_EXTENDED_FILE_NAME 	= "Extended file name prefix";
	protected final String SP_TEST_FILE_NAME 			= "Test file name prefix";
	protected final String SP_GEN_COLLECTION_CLASS 	= "Generate collection classes?";
	protected final String SP_IMPL_DYNAMIC_CURSOR 	= "Implement dynamic cursors?";
	protected final String SP_COLLECTION_SUFFIX 		= "Collection class name suffix";
	/**
	 * Set to false when the extended prefix is null or blank, and set to true by
	 * generateExtendedDaoClass just before it writes the extended class.
	 */
	protected boolean extendedDaoCreated;
																						
	public DAOCodeGen( Connection dbConn )
	{
		 super( dbConn );
	}
    
 	/**********************************************************************************************
    * Return the map of default values for the parameters specific to this generator
    **********************************************************************************************/ 
	public OrderedMap getSpecificParams( String selectedTableName )
	{
		// Default values for the six parameters. The defaults are the same whichever table is
		// selected.
		OrderedMap result = new OrderedMap( 10 );
		
		result.put( SP_DAO_FILE_NAME					, "Dao" );
		// A blank extended prefix makes both extended generators skip their files, and makes
		// getExDaoClassName return the DAO class name instead.
		result.put( SP_EXTENDED_FILE_NAME			, "Ex" );
		result.put( SP_TEST_FILE_NAME					, "Test" );
		// Compared with equalsIgnoreCase("yes"), so "YES" also enables collection classes, while
		// any other text such as "No" turns them off.
		result.put( SP_GEN_COLLECTION_CLASS			, "Yes" );
		result.put( SP_COLLECTION_SUFFIX				, "Collection" );
		result.put( SP_IMPL_DYNAMIC_CURSOR			, "No" );
		
		return result;
	}
		
   /**********************************************************************************************
    * Generates the code for the class
    * 
    **********************************************************************************************/ 
 	public void generateCode( ParamHolder pHolder ) throws TIndusException, IOException, SQLException
	{
		// Stored before any generator runs, because every generator and name helper reads the
		// table and parameters from pHolder.
		this.pHolder = pHolder;
		
		// Each generator catches and logs its own IOException, so a file that cannot be written
		// does not stop the files after it.
		generateDaoClass();
		generateExtendedDaoClass();
		generateCollectionClass();
		generateExtendedDaoCollectionClass();
		generateTestFileForTable();
	}

	/**********************************************************************************************
	* Generates the code for class DaoTableNameCollection
	**********************************************************************************************/
	protected void generateCollectionClass()
	{
		// Check whether the collection class should be created or not
		if( ! pHolder.getTemplateSpecificValue( SP_GEN_COLLECTION_CLASS ).equalsIgnoreCase( "yes" ) )
		{
			// Returns before any file name is recorded or written, so no collection file is
			// produced.
			Logger.log( 30000, this, "User did not choose to create collection classes" );
			return;
		}

		String templateFile			= getTemplateDir() + "DaoCollectionTemplate.tmpl";

		try
		{
			// With the defaults and a table alias of Customer, this gives the package path
			// followed by DaoCustomerCollection.java.
			String daoFileName			= pHolder.getAbsolutePackagePath() + getDaoClassName() 
																+ pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX ) + ".java";
			// The name is recorded before the file is opened, so it is listed even if opening or
			// writing the file then fails.
			pHolder.addGeneratedFileName( daoFileName );

			// FileWriter truncates any existing file with this name, so an earlier generated
			// version is replaced.
			FileWriter f					= new FileWriter( daoFileName );
			PrintWriter out				= new PrintWriter( f );
			Hashtable keywords			= new Hashtable( 50 );
			pHolder.getTable().getFields().getPrimaryKeys();
	
			String packageName			= "";
			// With a null or empty package name, the keyword is an empty string and the generated
			// class gets no package statement.
			if( pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
				packageName					= "package " + pHolder.getPackageName() + ";";
			keywords.put( "PackageName"			, packageName );
			
			keywords.put( "CurrentTime"			, TGlob.formatDate( System.currentTimeMillis() ) );
			keywords.put( "UserCompanyName"		, pHolder.getUserCompanyName() );

			keywords.put( "HeaderComments"	, pHolder.getHeaderComments() );
			keywords.put( "TableName"			, pHolder.getTable().getTableName() );
			keywords.put( "FieldNames"  		, getFieldNames( pHolder.getTable(), ", ", false, false, true, true ) );
			keywords.put( "DaoClassName"	 	, getDaoClassName() );
			keywords.put( "DaoCollectionClassName"	 	, getDaoCollectionClassName() );
			
			keywords.put( "FieldParams"	, getFieldsTypeAndName( pHolder.getTable(), true, true ) );
			keywords.put( "FieldParamsVariables"	, getFieldsNameAliasOnly( pHolder.getTable(), true, true ) );
			keywords.put( "ExtendedClassName"	, getExDaoClassName() );


			tabs++;	tabs++;	tabs++;	tabs--;	tabs--;	tabs--;
			
			// Every keyword used by the template must be in the map before this call, because the
			// file is written in this one step.
			TGlob.includeFile( out, templateFile, keywords );
		
			// The PrintWriter is flushed before the FileWriter is closed.
			out.flush();	f.close();
		}
		catch( IOException ioe )
		{
			// The exception is logged rather than thrown, so generateCode goes on to the next
			// file.
			Logger.log( 40000, this, ioe.getMessage(), ioe );
		}
	
	} //Function ends

	/**********************************************************************************************
	* Generates the code for class DaoTableName
	**********************************************************************************************/
	protected void generateDaoClass()
	{
		String templateFile			= getTemplateDir() + "DaoTemplate.tmpl";
		
		try
		{
			// With the default prefix and alias Customer, the file is DaoCustomer.java.
			String daoFileName			= pHolder.getAbsolutePackagePath() + getDaoClassName() + ".java";
			pHolder.addGeneratedFileName( daoFileName );

			FileWriter f					= new FileWriter( daoFileName );
			PrintWriter out				= new PrintWriter( f );
			Hashtable keywords			= new Hashtable( 50 );
			// The primary key fields drive both the WHERE clause and the parameter bindings for
			// fetch and update.
			Vector pkFields				= pHolder.getTable().getFields().getPrimaryKeys();
	
			String packageName			= "";
			if( pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
				packageName					= "package " + pHolder.getPackageName() + ";";
			keywords.put( "PackageName"			, packageName );
			
			keywords.put( "CurrentTime"			, TGlob.formatDate( System.currentTimeMillis() ) );
			keywords.put( "UserCompanyName"		, pHolder.getUserCompanyName() );

			keywords.put( "HeaderComments"			, pHolder.getHeaderComments() );
			keywords.put( "TableName"					, pHolder.getTable().getTableName() );
			keywords.put( "FieldNames"					, getFieldNames( pHolder.getTable(), ", ", false, false, true, true ) );

			// Each line of the table field Javadoc starts with " *" and a tab, so it continues the
			// class comment block in the template.
			keywords.put( "DaoClassComment"			, writeJavaDocForTableFields( " *\t" ) );

			keywords.put( "DaoClassName"			, getDaoClassName() );
			keywords.put( "PkFieldVariables"		, getPKFieldsTypeAndName( pHolder.getTable(), true ) );
			keywords.put( "FieldWhereClause"		, writeWhereClause( pkFields, false ) );
			// One placeholder is written for each column that FieldNamesForInsertScript lists.
			keywords.put( "QuestionMarksForFields"	, getQuestionMarks( getFieldNames( pHolder.getTable(), ", ", false, true, true, true ).split( ", " ).length ) );
			keywords.put( "FieldNamesForInsertScript" , getFieldNames( pHolder.getTable(), ", ", false, true, true, true ) );
			// The SET clause is built from all fields of the table, with the same flags that
			// affect which columns appear.
			keywords.put( "FieldSetClause"		, writeUpdateClause( false, 
															pHolder.getTable().getFields().getAll(),
															false, true ) );	
			keywords.put( "FieldParams"			, getFieldsTypeAndName( pHolder.getTable(), true, true ) );
			
			// The indentation is raised once here, again before the parameter bindings and again
			// before the insert code. The three decrements at the end restore the starting level,
			// so each keyword's text is indented for where the template places it.
			tabs++;
			keywords.put( "FieldDeclaration"		, writeMemberVariableForTable( pHolder.getTable(), true ) );
			keywords.put( "ClassGetters"			, writeGetStatements( pHolder.getTable() ) );
			keywords.put( "ClassSetters"			, writeSetStatements( pHolder.getTable() , true, true ) );
			keywords.put( "AssociatedParents"		, writeAssociatedParents( pHolder.getTable() ) );
			keywords.put( "AssociatedDependents"	, writeAssociatedDependents( pHolder.getTable() ) );
			
			tabs++;
			// Primary key parameters of the fetch statement are bound starting at index 1, because
			// the primary key columns are its only placeholders.
			keywords.put( "AssignPkParameters" , writePStmtParameters( pkFields, "sqlstr", 1, false, false, false, true, true ) );
			keywords.put( "ResetOrg"				, resetOriginals( pHolder.getTable() ) );
			
			keywords.put( "AssignFieldValueFromResultSet" 
									, assignFieldValueFromResultSet( true ) );
			
			tabs++;
			keywords.put( "AssignInsertParameters", writePStmtParameters( pHolder.getTable().getFields().getAll(), ""
													, 1, false, false, true, true, true ) );

			keywords.put( "GetNewlyInsertedAutoNumber", writeCodeForNewInsertedAutoNum( pHolder.getTable() ) );

			keywords.put( "AssignmentStatements"		, writeAssignmentStrings( pHolder.getTable(), false, true, true ) );
			// The update's SET parameters take the first slots, so the primary key bindings start
			// after them. For example, with 4 non-auto-increment fields the first key value is
			// bound at index 5.
			keywords.put( "AssignPkParametersForUpdate" 
													, writePStmtParameters( pkFields, "sqlstr"
													, pHolder.getTable().getFields().getCountWithoutAutoInc() + 1 	
													, false, true, false, true, false ) );

			// Only tables with an auto-increment column get start, commit and rollback code. Other
			// tables get a single space, so these placeholders still have a value in the template.
			if( pHolder.getTable().getFields().isAutoIncPresent() == true )
			{
				keywords.put( "StartTransaction"	, writeStartTransaction() );
				keywords.put( "CommitTransaction"	, writeCommitTransaction() );
				keywords.put( "RollbackTransaction", writeRollbackTransaction() );
			}
			else
			{
				keywords.put( "StartTransaction"	, " " );
				keywords.put( "CommitTransaction"	, " " );
				keywords.put( "RollbackTransaction", " " );
			}

			// Undoes the three increments made above, so that later generators start from the same
			// indentation.
			tabs--;	tabs-- ;	tabs--;
			
			TGlob.includeFile( out, templateFile, keywords );
		
			out.flush();	f.close();
		}
		catch( IOException ioe )
		{
			Logger.log( 40000, this, ioe.getMessage(), ioe );
		}
	
	} //Function ends	

	/**********************************************************************************************
	* Generates the code for class ExTableName
	**********************************************************************************************/
	protected void generateExtendedDaoClass()
	{
		// Check whether the extended class should be created or not
		String extendedPrefix = pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME );
		// A null or whitespace-only prefix skips the extended class and clears extendedDaoCreated.
		if( extendedPrefix == null || extendedPrefix.trim().length() == 0 )
		{
			Logger.log( 10000, this, "Name of extended file name is blank. Will skip extended class." );
			extendedDaoCreated			= false;
			return;
		}
		else
			extendedDaoCreated			= true;
		
		String templateFile			= getTemplateDir() + "ExtendedDaoTemplate.tmpl";
		
		try
		{
			// With the defaults and alias Customer, the file is ExCustomer.java.
			String ExFileName				= pHolder.getAbsolutePackagePath() + getExDaoClassName() + ".java";
			pHolder.addGeneratedFileName( ExFileName );

			FileWriter f					= new FileWriter( ExFileName );
			PrintWriter out				= new PrintWriter( f );
			Hashtable keywords			= new Hashtable( 50 );
			pHolder.getTable().getFields().getPrimaryKeys();
	
			String packageName			= "";
			if( pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
				packageName					= "package " + pHolder.getPackageName() + ";";

			keywords.put( "PackageName"		, packageName );
			
			keywords.put( "CurrentTime"		, TGlob.formatDate( System.currentTimeMillis() ) );
			keywords.put( "UserCompanyName"	, pHolder.getUserCompanyName() );
			keywords.put( "HeaderComments"	, pHolder.getHeaderComments() );
			keywords.put( "TableName"			, pHolder.getTable().getTableName() );
			keywords.put( "FieldNames"  		, getFieldNames( pHolder.getTable(), ", ", false, false, true, true ) );
			keywords.put( "DaoClassName"	 	, getDaoClassName() );
			// The template gets the DAO class name and the extended class name, so the extended
			// class can refer to the DAO class it builds on.
			keywords.put( "ClassName", getExDaoClassName() );

			TGlob.includeFile( out, templateFile, keywords );
		
			out.flush();	f.close();
		}
		catch( IOException ioe )
		{
			Logger.log( 40000, this, ioe.getMessage(), ioe );
		}
	
	} //Function ends	

	/**********************************************************************************************
	* Generates the code for class ExTableNameCollection
	**********************************************************************************************/
	protected void generateExtendedDaoCollectionClass()
	{
		// Check whether the extended class should be created or not
		String extendedPrefix = pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME );
		// The extended prefix is checked before the collection setting, so a blank prefix skips
		// this file whatever the collection choice is.
		if( extendedPrefix == null || extendedPrefix.trim().length() == 0 )
		{
			Logger.log( 10000, this, "Name of extended file name is blank. Will skip extended class." );
			extendedDaoCreated			= false;
			return;
		}

		// Check whether the collection class should be created or not
		if( ! pHolder.getTemplateSpecificValue( SP_GEN_COLLECTION_CLASS ).equalsIgnoreCase( "yes" ) )
		{
			Logger.log( 30000, this, "User did not choose to create collection classes" );
			return;
		}


		String templateFile			= getTemplateDir() + "ExtendedDaoCollectionTemplate.tmpl";

		try
		{
			// With the defaults and alias Customer, the file is ExCustomerCollection.java.
			String ExFileName			= pHolder.getAbsolutePackagePath() + getExDaoCollectionClassName() + ".java";
			pHolder.addGeneratedFileName( ExFileName );

			FileWriter f					= new FileWriter( ExFileName );
			PrintWriter out				= new PrintWriter( f );
			Hashtable keywords			= new Hashtable( 50 );

	
			String packageName			= "";
			if( pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
				packageName					= "package " + pHolder.getPackageName() + ";";
			keywords.put( "PackageName"			, packageName );
			
			keywords.put( "CurrentTime"			, TGlob.formatDate( System.currentTimeMillis() ) );
			keywords.put( "UserCompanyName"		, pHolder.getUserCompanyName() );
			keywords.put( "HeaderComments"		, pHolder.getHeaderComments() );
			keywords.put( "TableName"				, pHolder.getTable().getTableName() );
			keywords.put( "FieldNames"  			, getFieldNames( pHolder.getTable(), ", ", false, false, true, true ) );
			keywords.put( "DaoClassName"	 		, getDaoClassName() );
			keywords.put( "DaoCollectionClassName"	, getDaoCollectionClassName() );
			keywords.put( "ExDaoCollectionClassName", getExDaoCollectionClassName() );

			TGlob.includeFile( out, templateFile, keywords );
		
			out.flush();	f.close();
		}
		catch( IOException ioe )
		{
			Logger.log( 40000, this, ioe.getMessage(), ioe );
		}
	
	} //Function ends	

	/**********************************************************************************************
	* Generates the test program for the DAO class of the table
	**********************************************************************************************/
	protected void generateTestFileForTable()
	{
		// A null or blank prefix skips the test program, whose file name would otherwise be the DAO
		// class file name.
		if( pHolder.getTemplateSpecificValue( SP_TEST_FILE_NAME ) == null
				|| pHolder.getTemplateSpecificValue( SP_TEST_FILE_NAME ).trim().length() == 0 )
			return;

		String templateFile			= getTemplateDir() + "TestTemplate.tmpl";

		try
		{
			// The test prefix goes in front of the full DAO class name. For example, "Test" plus
			// "DaoCustomer" gives TestDaoCustomer.java.
			String testFileName			= pHolder.getAbsolutePackagePath() + pHolder.getTemplateSpecificValue( SP_TEST_FILE_NAME ) 
																		+ getDaoClassName() + ".java";
			pHolder.addGeneratedFileName( testFileName );

			FileWriter f					= new FileWriter( testFileName );
			PrintWriter out				= new PrintWriter( f );
			Hashtable keywords			= new Hashtable( 50 );
	
			keywords.put( "CurrentTime"		, TGlob.formatDate( System.currentTimeMillis() ) );
			keywords.put( "UserCompanyName"	, pHolder.getUserCompanyName() );
			keywords.put( "HeaderComments"	, pHolder.getHeaderComments() );
			// The four connection parameters are read by position 0 to 3. They supply the driver
			// class, URL, user and password placeholders, which the template needs to open its own
			// connection.
			keywords.put( "JDBCClassName"		, pHolder.getConnectionParams( 0 ) );
			keywords.put( "JDBC_URL"			, pHolder.getConnectionParams( 1 ) );
			keywords.put( "DBUser"				, pHolder.getConnectionParams( 2 ) );
			keywords.put( "DBPassword"			, pHolder.getConnectionParams( 3 ) );
			keywords.put( "TableClass"			, getDaoClassName() );
			keywords.put( "TestTemplateName" , pHolder.getTemplateSpecificValue( SP_TEST_FILE_NAME )
															+ getDaoClassName() );

			String packageName			= "";
			if( pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
				packageName					= "package " + pHolder.getPackageName() + ";";
			keywords.put( "PackageName"			, packageName );

			// The declarations, and the prompts that assign a value to each primary key variable,
			// go into the test program's fetch step.
			keywords.put( "PKVariables"		, writePrimaryKeyVariablesForTest() );
			keywords.put( "ListOfPkValues"	, getPKFieldsTypeAndName( pHolder.getTable(), false ) );

			keywords.put( "FetchResult"		, writeFetchResultsForTest() );
			keywords.put( "PromptForFieldValues" , writePromptForFieldValues() );


			keywords.put( "TableCollectionClass"	, getDaoCollectionClassName() );

			TGlob.includeFile( out, templateFile, keywords );

			out.flush();	f.close();
		}
		catch( IOException ioe )
		{
			Logger.log( 40000, this, ioe.getMessage(), ioe );
		}

	} //Function ends	
  
	protected String getDaoClassName()
	{
		// Prefix followed by the table alias. For example, "Dao" and Customer give DaoCustomer.
		return pHolder.getTemplateSpecificValue( SP_DAO_FILE_NAME ) + pHolder.getTable().getTableNameAlias();
	}

	protected String getDaoCollectionClassName()
	{
		// For example, DaoCustomer followed by the suffix "Collection" gives
		// DaoCustomerCollection.
		return getDaoClassName() + pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX );
	}

	/*************************************************************************************************
	* Falls back to the DAO class name when no extended prefix is given
	*************************************************************************************************/
	protected String getExDaoClassName()
	{
		// A prefix made only of spaces counts as blank, because the value is trimmed before its
		// length is checked.
		if( pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ).trim().length() == 0 )
			return getDaoClassName();
		return pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) + pHolder.getTable().getTableNameAlias();
	}

	/*************************************************************************************************
	* Falls back to the DAO class name when no extended prefix is given
	*************************************************************************************************/
	protected String getExDaoCollectionClassName()
	{
		if( pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ).trim().length() == 0 )
			return getExDaoClassName();
		return pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) 
														+ pHolder.getTable().getTableNameAlias()
														+ pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX );
	}

	/**
	 * Captures the PrintWriter output of the overload below in a string, so it can be stored as a
	 * template keyword. If nothing is written, the result is an empty string.
	 */
	protected String writeAssociatedDependents( TDBTable table )
	{
		StringWriter writer 	= new StringWriter( 2048 );
		PrintWriter printWriter = new PrintWriter( writer );

		writeAssociatedDependents( printWriter, table );

		return writer.toString();
	}
	
	/*****************************************************************************************************
	* Writes a getter that fetches the collection of dependent rows for each associated child table
	*****************************************************************************************************/
	protected void writeAssociatedDependents( PrintWriter out, TDBTable table )
	{
		// Nothing is written when relationships are excluded or the table has no dependents, so
		// the keyword becomes an empty string.
		if( pHolder.getIncludeRelationships() == false )
			return;

		if( table.areDependentsPresent() == false )
			return;
			
		AssociatedTableCollection dependents = table.getAssociatedDependents( "Fix this" );
		
		if( dependents == null || dependents.getCount() < 1 )
			return;

		// The count check above ensures there is at least one entry, so the do-while can read the
		// first entry before calling next.
		dependents.first();
		do
		{
			StringBuffer line 			= new StringBuffer( 2048 );
			AssociatedTable pTable 	= dependents.getData();

			String tableObjName;
			// Here the prefix is tested only for null or zero length, without trimming. A
			// non-empty extended prefix gives, for example, ExOrderCollection, and otherwise
			// DaoOrderCollection.
			if( pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) != null 
				&& pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ).length() != 0 )
				tableObjName = pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) 
									+ pTable.getAssociatedChildObject().getTableNameAlias() 
									+ pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX );
			else		
				tableObjName            = pHolder.getTemplateSpecificValue( SP_DAO_FILE_NAME ) 
												+ pTable.getAssociatedChildObject().getTableNameAlias() 
												+ pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX );
	
			String[] throwStr        = new String[1];
			throwStr[0]					 = "SQLException" + "\t" + "For any other SQL related error. For example when a referential integrity constraint is violated";
		 	
			writeJavaDocComments( out, "Fetches the associated " + tableObjName + " object and returns it. ",
                         "Returns the associated " + tableObjName + " object. If the fetch fails, it returns null.",
                         null, throwStr, null );

			// Builds a method such as public ExOrderCollection getAssociatedOrderCollection()
			// throws SQLException, named after the child table's alias and the collection suffix.
			line.append( indent() ).append( "public " );
			line.append( tableObjName );
			line.append( " getAssociated" );
			line.append( pTable.getAssociatedChildObject().getTableNameAlias() );
			line.append( pHolder.getTemplateSpecificValue( SP_COLLECTION_SUFFIX ) );
			line.append( "() throws SQLException {\n\n" ) ;

			// Raises the indentation for the method body. The decrement after the return statement
			// brings it back for the closing brace.
			tabs++;
			line.append( indent() ).append( tableObjName ).append( " obj = new " ).append( tableObjName );
			line.append( "(dbConn);\n" );
			// The generated call passes a WHERE condition that compares the child's foreign key
			// column with the parent's key value, for example obj.fetchAll("CUST_ID = " + custId).
			line.append( indent() ).append( "obj.fetchAll(\"" );
			line.append( pTable.getFkTableColumnName() ).append( " = \" + " ); 
			try
			{
				// Finds the parent field whose column is the referenced primary key column, and
				// uses its alias as the member variable name in the generated code.
				line.append( pTable.getAssociatedParentObject().getFields().fetchByFieldName( pTable.getPkTableColumnName() ).getColumnAlias() );
			}
			catch( TIndusException ie )
			{
				// A failed lookup is printed and generation continues with the rest of this method
				// text.
				ie.printStackTrace();
			}

			line.append( ");\n" ).append( indent() );
			line.append( "return obj;\n" );

			tabs--;
			line.append( indent() );
			line.append( "}\n" );

			out.println( line.toString() );		
		}
		while( dependents.next() );		
	
		return;
	} //Function ends
	
	/**
	 * String form of the parent getters, used for the AssociatedParents keyword. It is empty when
	 * no parents are written.
	 */
	protected String writeAssociatedParents( TDBTable table )
	{
		StringWriter writer 	= new StringWriter( 2048 );
		PrintWriter printWriter = new PrintWriter( writer );

		writeAssociatedParents( printWriter, table );

		return writer.toString();
	}
	
	/********************************************************************************************************
	* Writes a getter that fetches the parent row by primary key for each associated parent table
	*********************************************************************************************************/
	protected void writeAssociatedParents( PrintWriter out, TDBTable table )
	{
		// Nothing is written when relationships are excluded or the table has no parents.
		if( pHolder.getIncludeRelationships() == false )
			return;

		if( table.areParentsPresent() == false )
			return;
			
		AssociatedTableCollection parents = table.getAssociatedParents( "Fix This" );
		if( parents == null || parents.getCount() < 1 )
			return;

		parents.first();
		do
		{
			StringBuffer line = new StringBuffer( 2048 );
			AssociatedTable pTable 	= parents.getData();
			String tableObjName;			

			// A parent getter returns a single object, so no collection suffix is added. For
			// example, "Ex" and Customer give ExCustomer.
			if( pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) != null
				&& pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ).length() != 0 )
				tableObjName = pHolder.getTemplateSpecificValue( SP_EXTENDED_FILE_NAME ) 
										+ pTable.getAssociatedParentObject().getTableNameAlias();
			else
				tableObjName = pHolder.getTemplateSpecificValue( SP_DAO_FILE_NAME )
										+ pTable.getAssociatedParentObject().getTableNameAlias();

			String[] throwStr        = new String[1];
			throwStr[0]					 = "SQLException" + "\t" + "For any other SQL related error. For example when a referential integrity constraint is violated";
		 	
			writeJavaDocComments( out, "Fetches the associated " + tableObjName + " object and returns it. ",
                         "Returns the associated " + tableObjName + " object. If the fetch fails, it returns null.",
                         null, throwStr, null );

			// Builds a method such as public ExCustomer getAssociatedCustomer() throws
			// SQLException.
			line.append( indent() ).append( "public " );
			line.append( tableObjName );
			line.append( " getAssociated" );
			line.append( pTable.getAssociatedParentObject().getTableNameAlias() );
			line.append( "() throws SQLException {\n\n" ) ;

			tabs++;
			line.append( indent() ).append( tableObjName ).append( " obj = new " ).append( tableObjName );
			line.append( "(dbConn);\n" );
			try
			{
				// The generated body passes the child's foreign key member to fetchByPk, for
				// example if(obj.fetchByPk(custId)) return obj; else return null;.
				line.append( indent() ).append( "if(obj.fetchByPk(" )
					.append( pTable.getAssociatedChildObject().getFields().fetchByFieldName( pTable.getFkTableColumnName() ).getColumnAlias() );
			}
			catch( TIndusException ie )
			{
				// A failed lookup of the foreign key field is printed, and the rest of the getter
				// is still appended.
				ie.printStackTrace();
			}
		
			line.append( ")) return obj;\n" ).append( indent() );
			line.append( "else return null;\n" );

			tabs--;
			line.append( indent() );
			line.append( "}\n" );

			out.println( line.toString() );
		}
		while( parents.next() );		
		
		return;
	} //Function ends

	/*****************************************************************************************
	* Builds the statements of the test program that print each field of the fetched row
	*****************************************************************************************/
	protected String writeFetchResultsForTest()
	{
		// The fields are walked with the collection's cursor, starting from first and advancing
		// with next after each field.
		String fetchResult = "";
		TDBFieldCollection fields = pHolder.getTable().getFields();

		fields.first();
		for( int i = 0; i < fields.getCount(); i++ )
		{
			try
			{

				TDBField field		= fields.getData();

				// Lines after the first get four tabs, because the template already indents the
				// line where the keyword is placed.
				if( i > 0 )
					fetchResult			= fetchResult + "\t\t\t\t";
				// Each field becomes a line such as System.out.println(padString("CUST_ID", 25,
				// false) + obj.getCustId()); which pads the column name to 25 characters before
				// the value.
				fetchResult			= fetchResult + "System.out.println(padString(\"" + field.getColumnName() 
																+ "\", 25, false) + obj." + field.getGetterName() + "());\n";

				fields.next();

			}
			catch( TIndusException ie )
			{
				// The error is logged and the loop goes on to the next count.
				Logger.log( 40000, this, ie.getMessage(), ie );
			}
		}
		
		return fetchResult;
	}

	/*********************************************************************************************
	* Builds the declarations of the primary key variables of the test program and the
	* prompts that read their values
	*********************************************************************************************/
	protected String writePrimaryKeyVariablesForTest()
	{
		// The primary key declarations are joined with ";" and end with ";\n", so each declaration
		// becomes its own statement.
		String pkVariables = getPKFieldsTypeAndName( pHolder.getTable(), true, ";" ) + ";\n";
		Vector pkFields = getPKFields( pHolder.getTable() );
	
		for( int i = 0; i < pkFields.size(); i++ )
		{
			TDBField field = (TDBField) pkFields.elementAt( i );
			// Each key variable is assigned the prompted string, converted by
			// convertDataTypeFromString to an expression of the field's data type.
			pkVariables		= pkVariables 
										+ "\t\t\t" + field.getColumnAlias() + " = " 
										+ convertDataTypeFromString( field.getDataType(), "prompt(\"Enter value for " + field.getColumnName() + ": \", \"\")")
										+ ";\n";
		}
		
		return pkVariables;
	}

	/************************************************************************************************
	* Builds the setter calls of the test program that prompt for the value of each
	* non auto increment field
	************************************************************************************************/
	protected String writePromptForFieldValues()
	{
		// Fields are read by index with getByIndex, so this loop does not depend on the
		// collection's cursor position.
		TDBFieldCollection fields 	= pHolder.getTable().getFields();
		StringBuffer buffer 			= new StringBuffer( 1024 );

		for( int i = 0; i < fields.getCount(); i++ )
		{
			try
			{
				TDBField field = fields.getByIndex( i );
				
				// Auto-increment fields are skipped, so the test program prompts only for columns
				// whose values it supplies itself.
				if( field.isAutoInc() == true ) continue;
			
				// Each setter call starts on a new line indented by three tabs, for example
				// obj.setName( <converted prompt> );.
				buffer.append( "\n\t\t\tobj." );
				buffer.append( field.getSetterName() );
				buffer.append( "( " );
				buffer.append( convertDataTypeFromString( field.getDataType()
					, "prompt(\"Value for " + field.getColumnName() + ": \", \"\")" ) );
				buffer.append( ");" );
			}
			catch( TIndusException ie )
			{
				// A field that cannot be read is logged and left out, and the loop goes on with
				// the next index.
				Logger.log( 40000, this, ie.getMessage(), ie );
			}
		}

		return buffer.toString();
	}

}
