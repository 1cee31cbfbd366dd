/*
 * Generates Java source for one database table: a class wrapping one row with fetch, insert,
 * update and delete methods, an optional subclass meant for hand edits, optional collection
 * classes with a static or dynamic cursor, and a test program filled from a template. generateCode
 * is the entry point. It stores the ParamHolder that every helper reads options and table metadata
 * from, then writes the row class, the test file and, when the collection option is "yes", the
 * collection classes. The write methods print generated code line by line to a PrintWriter and
 * share inherited state: the tabs counter for indentation, plus dbClassName, cursorType,
 * collectionVectorName and primaryKeys, each set by an earlier step and read by later ones. Every
 * output path is recorded with addGeneratedFileName before its file is opened.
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
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/** This class generates the following files:
 *     - DAO class that wraps one row of a table (plus an optional extended class)
 *     - Collection classes of the DAO objects (plus optional extended classes)
 *     - A main class to test DAO & Collection classes
 */
public class DAOPlusVOCodeGen extends CodeGenerator {

	/**
	 * Keys for the template-specific options. getSpecificParams stores a default under each key,
	 * and the rest of the class reads the chosen value back with pHolder.getTemplateSpecificValue
	 * using the same string.
	 */
	protected final String	SP_DAO_FILE_NAME		= "DAO file name prefix";
	protected final String	SP_EXTENDED_FILE_NAME	= "Extended file name prefix";
	protected final String	SP_TEST_FILE_NAME		= "Test file name prefix";
	/**
	 * Only a value equal to "yes", in any letter case, turns on the collection classes; any other
	 * value makes generateCode set cursorType to NOT_APPLICABLE.
	 */
	protected final String  SP_GEN_COLLECTION_CLASS	= "Generate collection classes?";
	/**
	 * Read only when collections are generated. "yes" in any case selects DYNAMIC_CURSOR, which
	 * stores only key values and re-reads each row in getData; anything else selects
	 * STATIC_CURSOR, which copies whole rows into memory.
	 */
	protected final String  SP_IMPL_DYNAMIC_CURSOR	= "Implement dynamic cursors?";
	/**
	 * Appended to the row class name to name the collection classes, for example DaoCustomer plus
	 * Collection gives DaoCustomerCollection. It also ends the getAssociated method names written
	 * for dependent tables.
	 */
	protected final String	SP_COLLECTION_SUFFIX	= "Collection class name suffix";

	/** Public Constructor */
	public DAOPlusVOCodeGen(Connection dbConn) {
		super(dbConn);
	}
	
	/**
	 * Returns the specific template parameters.
	 *
	 * @param   selectedTableName   Table name script must support one table only
	 * @return  Map of key value pairs.
	 *
	*/
	public OrderedMap getSpecificParams(String selectedTableName){
		// Defaults offered for each option. With these defaults and a table whose alias is
		// Customer, the names come out as DaoCustomer, ExCustomer, DaoCustomerCollection,
		// ExCustomerCollection and TestDaoCustomer, and the collection uses a static cursor.
		OrderedMap pMap = new OrderedMap(10);
		
		pMap.put(SP_DAO_FILE_NAME			, "Dao"    );		
		// A blank value here turns off both extended classes: getExtendedTupleClassName then
		// returns an empty string, and generateTableCode and generateCollectionCode test for that.
		pMap.put(SP_EXTENDED_FILE_NAME		, "Ex"   );
		// A blank value here makes generateTestFileForTable return without writing a test file.
		pMap.put(SP_TEST_FILE_NAME			, "Test" );
		pMap.put(SP_GEN_COLLECTION_CLASS	, "Yes"	    );
		pMap.put(SP_COLLECTION_SUFFIX		, "Collection"  );
		pMap.put(SP_IMPL_DYNAMIC_CURSOR 	, "No" );
		return pMap;			
	}

  /** Starts the process to generate the code for one table.
    */
  public void generateCode(ParamHolder pHolder)	throws SQLException, IOException, TIndusException {
	  // Must come first, because every helper below reads the options, the table and the package
	  // path through this field.
	  this.pHolder = pHolder;
	  
	  //Now we need to find out if the user has specified that the table name in the generated
	  //SQL queries should contain the schema.
	  setTableNameInQueries();

	  // Class name without the .java ending, for example DaoCustomer; generateCollectionCode
	  // appends the collection suffix to it.
	  String fileName = getTupleClassName();
	  
	  // Stays blank unless an extended prefix is given, and a blank value tells
	  // generateCollectionCode not to write the extended collection class.
	  String eFileName = "";
	  if (pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME) != null &&
	  		  pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME).trim().length() > 0)
		  eFileName = getExtendedTupleClassName();
   
	  // Shared with writeFetchAll4Collection, which sizes the key array of each dynamic cursor row
	  // from this list.
	  primaryKeys = pHolder.getTable().getPrimaryKeys();
      // The row class is written before the collection classes for a reason. writeClassImplCode
      // sets dbClassName to the row class name, and generateTableCode then switches it to the
      // extended name when one exists. The collection classes use whichever name is left as their
      // element type.
      generateTableCode();
      
      //Generate code for the test class
      generateTestFileForTable();

	  //Now generate the collection
	  if (pHolder.getTemplateSpecificValue(SP_GEN_COLLECTION_CLASS).equalsIgnoreCase("yes")) {
		  //Figure out the cursor type
		  if (pHolder.getTemplateSpecificValue(SP_IMPL_DYNAMIC_CURSOR).equalsIgnoreCase("yes"))
			  cursorType = DYNAMIC_CURSOR;
		  else
			  cursorType = STATIC_CURSOR;
	      // cursorType has to be set just above, before this call, because
	      // writeFetchAll4Collection, writeCollectionGetData and writeMemberVariables4Collection
	      // all branch on it.
	      generateCollectionCode(pHolder.getAbsolutePackagePath(), fileName, eFileName, 
	    		  	pHolder.getTable(), 
	      		    cursorType, 
	      		    pHolder.getUserCompanyName(), 
	      		    pHolder.getHeaderComments());
	  } else {
		  //No collection classes
		  cursorType = NOT_APPLICABLE;
	  }
  }

  /** This method is called to generate code for the collection class.
    * These classes must be created in the same directory.
    * @param location The location of where to save the classes
    * @param fileName The name of the file (before the .java)
    * @param eFileName Extended file name. Blank if extended classes are not required
    * @param table Table object
    * @param collectionType 1: Static Cursor, 2: Dynamic cursor
    * @param userCompanyName User company name
    * @param headerComments Header comments
    */
  protected void generateCollectionCode(String location, String fileName, String eFileName, TDBTable table, 
                  	   int collectionType, String userCompanyName, String headerComments) throws IOException, TIndusException {
    // Name of the generated base collection class, for example DaoCustomerCollection, kept so the
    // extended collection class can extend it.
    String    parentClassName;

    parentClassName = fileName + pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX);
    // From here on, fileName carries the .java ending, for example DaoCustomerCollection.java.
    // writeCollectionClassCode and writeConstructor4Collection drop the last five characters to
    // get the class name back.
    fileName = new StringBuffer(fileName)
    					.append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX))
    					.append(".java")
    					.toString();

    //We need to keep track of all generated files	
    pHolder.addGeneratedFileName(location + fileName);

    //Next, we will create the parent collection class
    FileWriter f = new FileWriter( location + fileName);
    // PrintWriter does not throw on write failures, so only opening or closing the FileWriter can
    // raise the IOException this method declares.
    PrintWriter out = new PrintWriter(f);

    //Write the comments at the header of the file
    tabs = 0;
    // tabs was reset to zero just above, so the header, package and import lines start at the left
    // margin.
    writeHeaderComments(out);

    writePackageName(out);
    writeImportStatements(out);

    // Receives the file name with its .java ending, which writeCollectionClassCode strips for the
    // class declaration.
    writeCollectionClassCode(out, fileName, table, collectionType);  
		
    out.flush();
    f.close();
    /*----------------------  End parent collection class ---------------*/

    //Generate the extended class only if the file name is not blank
    if (eFileName != null && eFileName.trim().length() > 0) {
    	// Extended collection name, for example ExCustomer becomes ExCustomerCollection; the file
    	// takes the same name.
    	eFileName = eFileName + pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX);
        String fullFileName = new StringBuffer(location)
							.append(eFileName)
							.append(".java")
							.toString();
        
      	//We need to keep track of all generated files	
      	pHolder.addGeneratedFileName(fullFileName);

        // The writer variables are reused for the second file; the first file was already closed
        // above.
        f = new FileWriter(fullFileName);
        out = new PrintWriter(f);
        // This class gets its own short header and a java.sql.* import instead of
        // writeHeaderComments and writeImportStatements, and it extends parentClassName.
        writeECollectionClassCode(out, parentClassName, eFileName, table);
        out.flush();
        f.close();
    
    }
    //---------------------- End Extended Collection Class ----------------

  } //Method ends here

  /** This function writes the following:
    *    1. The table class
    *    2. The customizeable class named with the extended file name prefix
    *       (only if that prefix is not blank)
    */
  protected void generateTableCode() throws IOException, TIndusException {
    // Both names come from the current options. eFileName is blank when no extended prefix is set,
    // and in that case the method ends after the base class.
    String fileName = getTupleClassName();
    String eFileName = getExtendedTupleClassName();

    FileWriter f;
    PrintWriter out;
    fileName = fileName + ".java";

    //Write the code for the table structure itself now.
    //---------------- Main table class --------------
	pHolder.addGeneratedFileName(getTupleFileName());

    // The path is the absolute package path followed by the class name, for example
    // DaoCustomer.java.
    f = new FileWriter(getTupleFileName());
    out = new PrintWriter(f);

    // Starts at the left margin. writeClassImplCode raises and lowers tabs itself and returns it
    // to this value.
    tabs = 0;
    writeHeaderComments(out);
    writePackageName(out);
    writeImportStatements(out);
    // As a side effect, this sets dbClassName to the base row class name.
    writeClassImplCode(out);
    out.flush();
    f.close();
    //------------ End table Class ----------------------

    if (eFileName == null || eFileName.trim().length() == 0 )
    	return;

    //Create file which user can customize
    //-------------- Extended Table class ----------------
    dbClassName	    = eFileName;

    // By now dbClassName holds the extended name, so the collection classes written afterwards
    // declare and return the extended type. When there is no extended prefix, the method has
    // already returned and dbClassName keeps the base name.
    pHolder.addGeneratedFileName(getExtendedTupleFileName());
    f = new FileWriter(getExtendedTupleFileName());
    out = new PrintWriter(f);
    // writeEClassCode sets tabs to zero itself and restores the old value before returning.
    writeEClassCode(out);
    out.flush();
    f.close();
    //-------------- End extended table class --------------
  }

  /**
   * Writes the test program by filling TestTemplate.tmpl with keyword values. IOException and
   * TIndusException are logged rather than thrown, so a failure here does not stop generateCode
   * from going on to the collection classes.
   */
  protected void generateTestFileForTable(){

    // A blank prefix would name the test program after the DAO class file, so it skips it too
    if (pHolder.getTemplateSpecificValue(SP_TEST_FILE_NAME) == null
        || pHolder.getTemplateSpecificValue(SP_TEST_FILE_NAME).trim().length() == 0) return;
    
    // The template name is appended directly to getTemplateDir, so that directory string has to
    // end with a separator.
    String templateFile = getTemplateDir() + "TestTemplate.tmpl";
    FileWriter f = null;

    try {
      // For example, the package path plus TestDaoCustomer.java: the test prefix first, then the
      // row class name.
      String testFileName = new StringBuffer(pHolder.getAbsolutePackagePath())
      						.append(pHolder.getTemplateSpecificValue(SP_TEST_FILE_NAME))
      						.append(getTupleClassName())
      						.append(".java")
      						.toString();
	
	  // Recorded before the file is opened, so the name is listed even if opening fails.
	  pHolder.addGeneratedFileName(testFileName);

      // Any exception after this point still reaches the finally block, which closes the file.
      f = new FileWriter(testFileName);
      PrintWriter out = new PrintWriter(f);
      // Hashtable.put throws NullPointerException for a null value, and that exception is not
      // among those caught below. A null option value here therefore ends the method with that
      // exception, after the finally block runs.
      Hashtable keywords = new Hashtable(50);
		  
	  //Now write the keywords.
	  keywords.put("CurrentTime"	, TGlob.formatDate(System.currentTimeMillis()));
	  // Each key must match a placeholder name used inside the template; the values are strings
	  // put in as they are.
	  keywords.put("UserCompanyName", pHolder.getUserCompanyName());
	  keywords.put("HeaderComments"	, pHolder.getHeaderComments());

	  // Connection parameters are read by position: 0 is the driver class, 1 the JDBC URL, 2 the
	  // user and 3 the password.
	  keywords.put("JDBCClassName"	, pHolder.getConnectionParams(0));
	  keywords.put("JDBC_URL"		, pHolder.getConnectionParams(1));
	  keywords.put("DBUser"			, pHolder.getConnectionParams(2));
	  keywords.put("DBPassword"		, pHolder.getConnectionParams(3));

	  keywords.put("TableClass"		, getTupleClassName());
	  // Same name as the test file without .java, for example TestDaoCustomer, so the generated
	  // public class matches its file name.
	  keywords.put("TestTemplateName" , new StringBuffer(pHolder.getTemplateSpecificValue(SP_TEST_FILE_NAME))
	  									.append(getTupleClassName())
	  									.toString());		  
	  
	  // Left empty when there is no package name, so the generated test file gets no package line.
	  String packageName = "";
	  if (pHolder.getPackageName() != null && pHolder.getPackageName().length() > 0 )
	    packageName = new StringBuffer()
	    					.append("package ")
	    					.append(pHolder.getPackageName())
	    					.append(";")
	    					.toString();

	  keywords.put("PackageName"	, packageName);
	  // Declarations of the key variables followed by the prompts that fill them, as built by
	  // writePrimaryKeyVariablesForTest.
	  keywords.put("PKVariables"	, writePrimaryKeyVariablesForTest());
	  keywords.put("ListOfPkValues"	, getPKFieldsTypeAndName(pHolder.getTable(), false));
	  // One println line per column, as built by writeFetchResultsForTest.
	  keywords.put("FetchResult"	, writeFetchResultsForTest());
      // Setter calls for the columns that the insert writes, as built by
      // writePromptForFieldValues.
      keywords.put("PromptForFieldValues"	, writePromptForFieldValues());
	  // Always the base collection name with the DAO prefix, even when extended classes exist.
	  keywords.put("TableCollectionClass"	, getCollectionClassName());
		    
      // TGlob.includeFile receives the writer, the template path and the keyword table; the output
      // goes through out, which is flushed and closed afterwards.
      TGlob.includeFile(out, templateFile, keywords);

      out.flush();
      f.close();

    } catch (IOException ioe) {
	  // Uses the same code 40000 as the other Logger.log calls for caught exceptions in this
	  // class; the warning about a second auto increment field uses 30000.
	  Logger.log(40000, this, ioe.getMessage(), ioe);
	} catch (TIndusException ie) {
	  Logger.log(40000, this, ie.getMessage(), ie);
    } finally {
      // closing twice does no harm; this covers a failure while the keywords are built
      if (f != null) try { f.close(); } catch (IOException ioe) {}
    }

  }
  
  /**
   * Built from the DAO prefix, the table alias and the collection suffix, for example
   * DaoCustomerCollection; the extended prefix plays no part.
   */
  protected String getCollectionClassName(){
  	return new StringBuffer(pHolder.getTemplateSpecificValue(SP_DAO_FILE_NAME))
  					.append(pHolder.getTable().getTableNameAlias())
  					.append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX))
  					.toString();
  }
  
  /** Returns the extended class name if it exists. If extended names are not given,
   *  a BLANK string is returned.
   */
  protected String getExtendedTupleClassName(){
  	// Returns an empty string, never null, when the prefix is null or all blanks, so callers can
  	// test the length.
  	if (pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME) != null &&
  		pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME).trim().length() > 0)
		return new StringBuffer(pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME))
						.append(pHolder.getTable().getTableNameAlias())
						.toString();
	else
		return "";  
  }
  
  /** Returns the full file name of the extended class.
   */
  protected String getExtendedTupleFileName(){
  	// Only meaningful when the extended prefix is set. With a blank prefix this would yield just
  	// the package path plus .java, but generateTableCode has already returned before that case.
  	return new StringBuffer(pHolder.getAbsolutePackagePath())
			  		.append(getExtendedTupleClassName())
			  		.append(".java")
			  		.toString();
  }

  protected String getTupleClassName(){
  	// Prefix plus table alias, for example Dao and Customer give DaoCustomer. This name is used in
  	// the class declaration, the constructors, the test file name and as the superclass of the
  	// extended class.
  	return new StringBuffer(pHolder.getTemplateSpecificValue(SP_DAO_FILE_NAME))
				.append(pHolder.getTable().getTableNameAlias())
				.toString();
  }

  /** Returns the file name of the super class or the tuple class
   */
  protected String getTupleFileName(){
  	// The package path is prepended as it is, so it must already end with a separator.
  	return new StringBuffer(pHolder.getAbsolutePackagePath())
  					.append(getTupleClassName())
  					.append(".java")
  					.toString();
  }


  /** We need to fetch the object(s) of the child table
    * if the respective option is selected.
    */
  protected void writeAssociatedDependents(PrintWriter out, TDBTable table) {
    // No output unless the table reports dependents and the lookup below finds at least one.
    if (!table.areDependentsPresent()) return;

    // Dependents are looked up by the table collection name held in pHolder; a null or empty
    // result also ends the method.
    AssociatedTableCollection dependents = table.getAssociatedDependents(pHolder.getTableCollectionName());
    if (dependents == null || dependents.getCount() < 1) return;
    AssociatedTable pTable ;
    // The do-while reads the first entry before calling next. This is only valid because a count
    // of at least one was checked above.
    dependents.first();
    do {
    	StringBuffer line = new StringBuffer(2048);
        pTable = dependents.getData();
        String tableObjName;
        
        // The child collection type uses the extended prefix when one is set, for example
        // ExOrderCollection; otherwise it uses the DAO prefix, giving DaoOrderCollection.
        if (pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME) != null &&
        		pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME).length() != 0)
        	tableObjName = new StringBuffer(pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME))
        					.append(pTable.getAssociatedChildObject().getTableNameAlias())
        					.append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX))
        					.toString();
        else
        	tableObjName = new StringBuffer(pHolder.getTemplateSpecificValue(SP_DAO_FILE_NAME))
        					.append(pTable.getAssociatedChildObject().getTableNameAlias())
        					.append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX))
        					.toString();
        
        String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"}; 
        writeJavaDocComments(out, 	
        		new StringBuffer("Fetches the associated ")
        			.append(tableObjName)
        			.append(" object and returns it. ")
        			.toString(),
                new StringBuffer("Returns the associated ")
        			.append(tableObjName)
        			.append(" object. If the fetch fails, it returns null.")
        			.toString(),
                null, throwStr, null);

        // The generated signature reads, for example, public DaoOrderCollection
        // getAssociatedOrderCollection() throws SQLException {.
        line.append(indent()).append("public ");
        line.append(tableObjName);
        line.append(" getAssociated");
        line.append(pTable.getAssociatedChildObject().getTableNameAlias());
        line.append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX));
        line.append("() throws SQLException {\n\n");
        // tabs is raised for the generated method body and lowered again before the closing brace,
        // so the body lines are indented one level deeper.
        tabs++;
        line.append(indent()).append(tableObjName)
        			.append(" obj = new ")
        			.append(tableObjName)
        			.append("(dbConn);\n");
        // The generated call filters the child rows with a where clause made of the foreign key
        // column, an equals sign and the parent's key variable, for example obj.fetchAll("CUST_ID
        // = " + custId). The value is concatenated as it is, without quotes.
        line.append(indent()).append("obj.fetchAll(\"")
        			.append(pTable.getFkTableColumnName())
        			.append(" = \" + ");
        try {
          // The parent's field is found by its key column name to get the Java variable alias used
          // at runtime. If the lookup throws, the trace is printed and generation goes on, with
          // nothing appended for the value.
          line.append(pTable.getAssociatedParentObject().getFields().fetchByFieldName(pTable.getPkTableColumnName()).getColumnAlias());
        } catch (TIndusException ie) {
          ie.printStackTrace();
        }
        line.append(");\n")
        		.append(indent())
        		.append("return obj;\n");

        tabs--;
        line.append(indent()).append("}\n");

        // The whole method is collected in line and printed in one call, after the JavaDoc already
        // written above.
        out.println(line.toString());
      } while (dependents.next());
  }


/**
 * Write the functions to fetch the associated objects
 */
  protected void writeAssociatedParents(PrintWriter out, TDBTable table) {
    // No output unless the table reports parents and the lookup below finds at least one.
    if (!table.areParentsPresent()) return;

    AssociatedTableCollection parents = table.getAssociatedParents(pHolder.getTableCollectionName());
    if (parents == null || parents.getCount() < 1) return;
    AssociatedTable pTable;
    parents.first();
    do {
      StringBuffer line = new StringBuffer(2048);
      pTable = parents.getData();
      String tableObjName;      

	  // A parent is a single row, so its type is the row class, for example ExCustomer or
	  // DaoCustomer, without the collection suffix.
	  if (pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME) != null &&
	  		pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME).length() != 0)
            tableObjName = new StringBuffer(pHolder.getTemplateSpecificValue(SP_EXTENDED_FILE_NAME))
            					.append(pTable.getAssociatedParentObject().getTableNameAlias())
            					.toString();
	  else
            tableObjName = new StringBuffer(pHolder.getTemplateSpecificValue(SP_DAO_FILE_NAME))
            					.append(pTable.getAssociatedParentObject().getTableNameAlias())
            					.toString();
      	
	  String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"}; 
      writeJavaDocComments(out, 	
      					new StringBuffer("Fetches the associated ")
      						.append(tableObjName)
      						.append(" object and returns it. ")
      						.toString(),
                        new StringBuffer("Returns the associated ")
                        	.append(tableObjName)
       						.append(" object. If the fetch fails, it returns null.")
	  						.toString(),
                        null, throwStr, null);

      // For example: public DaoCustomer getAssociatedCustomer() throws SQLException {.
      line.append(indent()).append("public ");
      line.append(tableObjName);
      line.append(" getAssociated")	;
      line.append(pTable.getAssociatedParentObject().getTableNameAlias());
      line.append("() throws SQLException {\n\n");
      tabs++;
      line.append(indent())
          	.append(tableObjName)
          	.append(" obj = new ")
          	.append(tableObjName)
          	.append("(dbConn);\n");
      // The generated body loads the parent with fetchByPk, passing this row's foreign key
      // variable, and returns null when no row matches, for example if(obj.fetchByPk(custId))
      // return obj; else return null;. Only one key value is passed, so this fits a parent whose
      // key has one column.
      try {
        line.append(indent())
        	.append("if(obj.fetchByPk(")
          	.append(pTable.getAssociatedChildObject().getFields().fetchByFieldName(pTable.getFkTableColumnName()).getColumnAlias());
      } catch (TIndusException ie) {
        // As in writeAssociatedDependents, a failed lookup is printed and the argument is left out
        // of the generated call.
        ie.printStackTrace();
      }
      line.append(")) return obj;\n")
      		.append(indent())
      		.append("else return null;\n");
      	
      tabs--;
      line.append(indent())
      		.append("}\n");

      out.println(line.toString());
    } while (parents.next());
  }

/**
 * This method writes the declaration and the implementation of the table class.
 */
  protected void writeClassImplCode(PrintWriter out) {
    StringBuffer classDescription = new StringBuffer(1024);

    // Sets the shared dbClassName, which the collection writers later embed as the element type.
    dbClassName = getTupleClassName();

	// The class JavaDoc is a fixed description followed by the field list from
	// writeJavaDocForTableFields.
	classDescription.append("This class wraps one row of the ");
    classDescription.append(pHolder.getTable().getFullName());
    classDescription.append(" table. Besides providing getter and setter \n");
    classDescription.append("functions, it provides a consistent way of manipulating \n");
    classDescription.append("the data in a database record by <a href=\"#insert()\">insert()</a>, \n");
    classDescription.append("<a href=\"#post()\">post()</a>, and <a href=\"#delete()\">delete()</a> functions. \n");
    classDescription.append("It is recommended that you <b>DO NOT</b> modify the contents of this file but \n");
    classDescription.append("create another class that inherits this one.<br><br>\n");
    classDescription.append("Please not that the database class wizard does not support all the datatypes\n");
    classDescription.append("You are required to add the code yourself if a datatype is not supported.\n");
    classDescription.append(writeJavaDocForTableFields());

    writeJavaDocComments(out, classDescription.toString(), "", null, null, null);

    // The generated class has no superclass; the extended class written later extends it.
    out.println(new StringBuffer("public class ")
    						.append(dbClassName)
    						.append("{")
    						.toString());
    out.println("");

    tabs++;

    // The generated class body comes in this order: member variables, constructors, delete and
    // fetchByPk, getters, optional relationship methods, the two insert methods and post, then
    // setters.
    writeMemberVariables(out, pHolder.getTable());
    out.println("");

    writeConstructor(out);

    // Delete and fetch share one try block, so a TIndusException from writeDeleteFunction also
    // skips writeFetchFunction. The error is logged and the rest of the class is still written.
    try{
      writeDeleteFunction(out, pHolder.getTable());
      writeFetchFunction(out, pHolder.getTable());
    } catch (TIndusException ie) {
      Logger.log(40000, this, ie.getMessage(), ie);
    }

    out.println("");
    out.println("");

    //Write the getter functions
    writeGetStatements(out, pHolder.getTable());

    // Relationship methods are written only when pHolder reports that relationships are to be
    // included.
    if (pHolder.getIncludeRelationships()) {
      writeAssociatedParents(out,  pHolder.getTable());
      writeAssociatedDependents(out,  pHolder.getTable());
    }

    // As above, a failure in one writer skips the later ones in this block.
    try {
      writeInsertFunction(out, pHolder.getTable());
      writeInsertFunction2(out, pHolder.getTable());
      writePostFunction(out, pHolder.getTable());
    } catch (TIndusException ie) {
      Logger.log(40000, this, ie.getMessage(), ie);
    }

    out.println("");
    out.println("");

    out.println(indent() + "//Following functions are used to set the field values");
    //Write the setter functions
    writeSetStatements(out, pHolder.getTable(), true, true);
    
    // Returns tabs to its value on entry, so the closing brace lines up with the class
    // declaration.
    tabs--;
    out.println("}");
  }

/** This method writes the implementation code for the collection class.
  * It is assumed that when this method is called, the tabs have already been set correctly.
  */
  protected void writeCollectionClassCode(PrintWriter out, String name, TDBTable table, int collectionType) {
    StringBuffer classDescription = new StringBuffer(1024);

    // dbClassName holds either the base or the extended row class name, depending on what
    // generateTableCode left in it.
    classDescription.append("This class represents a collection of ");
    classDescription.append(dbClassName);
    classDescription.append(" objects. It creates an in-memory cursor for the\n");
    classDescription.append("database records and allows moving back and forth \n");
    classDescription.append("using <a href=\"#next()\">next()</a>, <a href=\"#prev()\">prev()</a>,\n");
    classDescription.append("<a href=\"#first()\">first()</a>, and <a href=\"#last()\">last()</a> functions.\n");
    classDescription.append("<br><br>Do not modify the contents of this file, instead create\n");
    classDescription.append("another class that inherits this to add functionality");

    writeJavaDocComments(out, 	classDescription.toString(), "", null, null, null);

    // name ends in .java; dropping five characters turns DaoCustomerCollection.java into
    // DaoCustomerCollection.
    out.println(new StringBuffer("public class ")
    						.append(name.substring(0, name.length() - 5))
    						.append("{")
    						.toString());
    out.println("");

    tabs++;

    // Must run before the other collection writers, because it sets collectionVectorName, which
    // several of them print.
    writeMemberVariables4Collection(out, table);
    out.println("");

    writeConstructor4Collection(out, name);

    // Methods are emitted in this order: insert, fetchAll without and with a where clause, then
    // first, getCount, getData, last, next and prev. A TIndusException skips whatever is still to
    // come.
    try {
      writeInsert4Collection(out, table);
      writeFetchAll4Collection(out, table, false);
      writeFetchAll4Collection(out, table, true);
      writeCollectionFirst(out);
      writeCollectionGetCount(out);
      writeCollectionGetData(out, table);
      writeCollectionLast(out);
      writeCollectionNext(out);
      writeCollectionPrev(out);
    } catch (TIndusException ie) {
      Logger.log(40000, this, ie.getMessage(), ie);
    }

    tabs--;
    out.println("}");
  }

  protected void writeCollectionFirst(PrintWriter out) {
    // The generated first() only resets curIndex to zero after the not-filled check, so it also
    // returns true for a fetched collection that is empty.
    String[] seeAlso = { "#next", "#prev", "#last"};
    writeJavaDocComments(out, 	"Moves the cursor to the first position.",
                               "true if successful, false otherwise", null, null, seeAlso);

    out.println(new StringBuffer(indent())
    					.append("public boolean first(){")
    					.toString());
    tabs++;
    // The statement text passed to checkForNullCollection is what the generated method runs before
    // the collection has been filled.
    checkForNullCollection(out, "return false");
    out.println(new StringBuffer(indent())
    					.append("	curIndex = 0;")
    					.toString());
    out.println(new StringBuffer(indent())
    					.append("	return true;")
    					.toString());
    tabs--;
    out.println(new StringBuffer(indent())
    					.append("}")
    					.toString());
  }

  /**
   * The generated getCount returns -1 before any fetchAll or insert has created the vector, and
   * the vector size afterwards.
   */
  protected void writeCollectionGetCount(PrintWriter out) {
    String[] seeAlso = {"#next", "#prev", "#last", "#first", "#getData"};
    writeJavaDocComments(out, 	"Fetches the number of records in the collection. \nMust call the fetch function before calling this",
                 "Returns the number of records and -1 if this method is called before fetch.", null, null, seeAlso);

    out.println(new StringBuffer(indent()).append("public int getCount(){").toString());
    tabs++;
    checkForNullCollection(out, "return -1");
    out.println(new StringBuffer(indent()).append("return ").append(collectionVectorName).append(".size();").toString());
    tabs--;
    out.println(new StringBuffer(indent()).append("}").toString());
  }

  /**
   * With a static cursor, the generated getData casts the element at curIndex to the row class.
   * With a dynamic cursor, an element is either a row object added by insert, which is returned as
   * it is, or an Object[] of key values. The key values are used to fetch a fresh copy with
   * fetchByPk on every call.
   */
  protected void writeCollectionGetData(PrintWriter out, TDBTable table) {
    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};
    String[] seeAlso = {"#next", "#last", "#prev", "#first"};
    String curType;
    
    // Only the JavaDoc text depends on the cursor type here; the code branch comes below.
    if (cursorType == DYNAMIC_CURSOR) 
      curType = "Since the cursor type is Dynamic, it will requery the database\non every call to getData().";
    else
      curType = "Since the cursor is static, it will read the cached values from memory.";
      
    writeJavaDocComments(out, 	new StringBuffer("Fetches the ")
    									.append(dbClassName)
    									.append(" object at current cursor location. \n")
    									.append(curType)
    									.toString()
                 		, "True if successful", null, throwStr, seeAlso);

    out.println(new StringBuffer(indent())
    					.append("public ")
    					.append(dbClassName)
    					.append(" getData()")
    					.append("throws SQLException{")
    					.toString());
    tabs++;
    
    checkForNullCollection(out, "return null");
    
    if (cursorType == STATIC_CURSOR) 
      out.println(new StringBuffer(indent())
      					.append(dbClassName)
      					.append(" tableObj = (")
      					.append(dbClassName)
      					.append(")")
      					.append(collectionVectorName)
      					.append(".elementAt(curIndex);")
      					.toString());
    else {
      // A row added by insert is held as the object itself, not as its key values
      out.println(indent() + "if(" + collectionVectorName + ".elementAt(curIndex) instanceof " + dbClassName + ") return (" + dbClassName + ")" + collectionVectorName + ".elementAt(curIndex);");
      out.println(new StringBuffer(indent())
      					.append(dbClassName)
      					.append(" tableObj = new ")
      					.append(dbClassName)
      					.append("(dbConn);")
      					.toString());
      // Keys come in the same getPKFields order that writeFetchAll4Collection used to fill the
      // array, so index i here matches key i there.
      Vector pkFields = getPKFields(table);
      String paramStr = "";

      out.println("");
      out.println(new StringBuffer(indent())
      					.append("Object[] tableData = (Object[]) ")
      					.append(collectionVectorName)
      					.append(".elementAt(curIndex);")
      					.toString());

      // Each call is given out and returns the text for key i. The returned pieces are joined in
      // key order to form the fetchByPk argument list.
      for (int i = 0; i < pkFields.size(); i++) {
        TDBField field = (TDBField) pkFields.elementAt(i);
        paramStr = paramStr + assignLHSFieldValue(out, field, i);
      }
     
      out.println(indent() + "");

      out.println(new StringBuffer(indent())
      					.append("if(!tableObj.fetchByPk(")
      					.append(paramStr)
      					.append(")) ")
      					.toString());
      // A null result means the row was deleted after fetchAll stored its keys.
      out.println(indent() + "	return null; //Return null if the record is not found. This could happen");
      out.println(indent() + "			//if some other users deleted this record.");
    }
    out.println(indent()+"return tableObj;");
    tabs--;
    out.println(indent() + "}");

  }

  /**
   * The generated last() sets curIndex to size minus one, which is -1 for an empty vector.
   */
  protected void writeCollectionLast(PrintWriter out) {
    String[] seeAlso = {"#next", "#prev", "#first"};
    writeJavaDocComments(out, 	"Moves the cursor to the last position.", "", null, null, seeAlso);
    
    out.println(new StringBuffer(indent())
    					.append("public boolean last(){")
    					.toString());
    checkForNullCollection(out, "return false");
    out.println(new StringBuffer(indent())
    					.append("	curIndex = ")
    					.append(collectionVectorName)
    					.append(".size() - 1;")
    					.toString());
    out.println(new StringBuffer(indent())
    					.append("	return true;")
    					.toString());
    out.println(new StringBuffer(indent())
    					.append("}")
    					.toString());
  }

  /**
   * The generated next() advances only while curIndex is below size minus one. At the last row, or
   * on an empty vector where the bound is -1, it returns false and leaves curIndex unchanged.
   */
  protected void writeCollectionNext(PrintWriter out) {
    String[] seeAlso = {"#last", "#prev", "#first"};
    writeJavaDocComments(out, 	"Moves the cursor to the next position.", "True if successful and false if no more records exists.", null, null, seeAlso);

    out.println(indent() + "public boolean next(){");
    tabs++;
    checkForNullCollection(out, "return false");
    out.println(new StringBuffer(indent())
    					.append("if(curIndex < ")
    					.append(collectionVectorName)
    					.append(".size() - 1){")
						.toString());
    out.println(indent() + "	curIndex++;");
    out.println(indent() + "	return true;");
    out.println(indent() + "}");
    out.println(indent() + "");
    out.println(indent() + "return false;");
    tabs--;
    out.println(indent() + "}");
  }

  /**
   * The generated prev() stops at index zero and returns false there.
   */
  protected void writeCollectionPrev(PrintWriter out) {
    String[] seeAlso = {"#next", "#last", "#first"};
    writeJavaDocComments(out, 	"Moves the cursor to the prev position.", "True if successful, false if no more record found.", null, null, seeAlso);

    out.println(indent() + "public boolean prev(){");
    tabs++;
    checkForNullCollection(out, "return false");
    out.println(indent() + "if(curIndex > 0){");
    out.println(indent() + "	curIndex--;");
    out.println(indent() + "	return true;");
    out.println(indent() + "}");
    out.println(indent() + "");
    out.println(indent() + "return false;");
    tabs--;
    out.println(indent() + "}");
  }

  /**
   * Writes two constructors. The one with a connection creates an editable object; the one without
   * sets dbConn to null and readOnly to true. Both start with valid false, so a new object is not
   * valid until fetchByPk or insert succeeds.
   */
  protected void writeConstructor(PrintWriter out) {
    String[] paramStr = {"dbConn	Database connection object"};
    writeJavaDocComments(out, 	"Use this constructor to create editable object." , "", paramStr, null, null);
    // The constructor name comes from getTupleClassName, the same name writeClassImplCode puts in
    // the class declaration.
    out.println(new StringBuffer(indent())
    					.append("public ")
    					.append(getTupleClassName())
    					.append("(Connection dbConn){")
    					.toString());
    tabs++;
    out.println(indent() + "this.dbConn = dbConn;");
    out.println(indent() + "readOnly = false;");
    out.println(indent() + "dirty = false;");
    out.println(indent() + "valid = false;");
    tabs--;
    out.println(indent() + "}");

    writeJavaDocComments(out, 	"Use this constructor to creates read only object. \nCalling fetch, post, insert, delete will raise an exception.", "", null, null, null);
    out.println(new StringBuffer(indent())
    					.append("public ")
    					.append(getTupleClassName())
    					.append("(){")
    					.toString());
    tabs++;
    out.println(indent() + "this.dbConn = null;");
    out.println(indent() + "readOnly = true;");
    out.println(indent() + "dirty = false;");
    out.println(indent() + "valid = false;");
    tabs--;
    out.println(indent() + "}");
  }


  /**
   * Uses the same five-character strip as writeCollectionClassCode, so the constructor name
   * matches the class name.
   */
  protected void writeConstructor4Collection(PrintWriter out, String name) {
    writeJavaDocComments(out, 	"Constructor." , "", null, null, null);
    out.println(new StringBuffer(indent())
			.append("public ")
			.append(name.substring(0, name.length() - 5))
			.append("(Connection dbConn){")
			.toString());
    tabs++;
    out.println(indent() + "this.dbConn = dbConn;");
    tabs--;
    out.println(indent() + "}");
  }

  /**
   * Nothing is written for a table without primary keys, so such a class has no delete();
   * writeFetchFunction, writeInsertFunction, writeInsertFunction2 and writePostFunction follow the
   * same rule.
   */
  protected void writeDeleteFunction(PrintWriter out, TDBTable table) throws TIndusException {
    StringBuffer line = new StringBuffer();
    TDBField     field;
    Vector       pkFields = new Vector(5, 5);

    if(table.getPrimaryKeys().size() == 0) return;

    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"}; 
    String[] seeAlso = {"#post", "#insert"};
    writeJavaDocComments(out, "Will the delete the current object from the database.\nIt also sets the valid flag to invalid. Calling program should\nnot use this object without calling a fetch or insert.", "", null, throwStr, seeAlso);

    line.append(indent())
			.append("public boolean delete()throws SQLException {");
  
    out.println(line.toString());
    tabs++;
    writeReadOnlyStmt(out, false);
    table.getFields().first();
    
    for (int i = 0; i < table.getFields().getCount(); i++) {
      if (table.getFields().getData().isPK()) {
        field   = table.getFields().getData();
        pkFields.addElement(field);
      }
      table.getFields().next();
    }
    out.println("");

    out.println(indent() + "PreparedStatement   pstmt;");
    out.println("");

    // The generated methods return false, instead of throwing, when the object has no connection.
    out.println(indent() + "if(dbConn == null)");
    out.println(indent() + "     return false;");
    out.println("");

    //Complete delete string is stored in a static variable in the class
    //so it can be used for any future queries.
    line = new StringBuffer();
    out.println(indent() + "//Build the delete string and put it in a static variable for future use.");
    // The generated delete builds its SQL only on the first call and keeps it in the static
    // deleteSQLString, which every instance of the generated class shares.
    line.append(indent())
			.append("if (deleteSQLString == null){\n");
    tabs++;
    // This prints the start of a string expression ending in a plus sign, for example
    // deleteSQLString = "delete from CUSTOMER " + . writeWhereClause must print the rest of the
    // expression, the key conditions.
    line.append(indent())
    		.append("deleteSQLString = \"delete from ")
    		.append(tableNameInQueries)
    		.append(" \" + ");

    out.println(line.toString());
    writeWhereClause(out, true, pkFields);
    tabs--;
    out.println(indent() + "}");

    out.println(indent() + "pstmt = dbConn.prepareStatement(deleteSQLString);");

    // The where clause and the bindings both come from pkFields, so the parameters, numbered from
    // 1, follow the same key order.
    writePStmtParameters(out, pkFields, "sqlstr", 1, false, true, false, true, false);

    out.println(indent() + "pstmt.executeUpdate();");
    out.println(indent() + "pstmt.close();");
    // After a delete, the generated object is marked invalid, as the generated JavaDoc states.
    out.println(indent() + "valid = false;");
    out.println();
    out.println(indent() + "return true;");
    tabs--;
    out.println(indent() + "}");
  }

  /** Create the code for the customizeable class */
  protected void writeEClassCode(PrintWriter out){
    // Saves tabs and sets it to zero, then restores the saved value at the end, so this file's
    // indentation does not depend on the caller.
    int oldTabs = tabs;
    tabs = 0;

    StringBuffer buffer = new StringBuffer();
	// java.sql.Date.toString writes the date in yyyy-mm-dd form.
	buffer.append(new StringBuffer("/* Code created by Database Class Wizard version 1.01 on: ")
				.append(new Date(System.currentTimeMillis()).toString())
				.append("\n").toString());
    buffer.append(" *\n");
    buffer.append(" * You should change this file instead of changing the parent class\n");
    buffer.append(" */");

    out.println(buffer.toString());
    out.println("");
    writePackageName(out);

    // java.sql.* supplies Connection for the second constructor.
    out.println(indent() + "import java.sql.*;");
    out.println("");

    // For example: public class ExCustomer extends DaoCustomer{.
    out.println(new StringBuffer(indent())
    	.append("public class ")
    	.append(getExtendedTupleClassName())
    	.append(" extends ")
    	.append(getTupleClassName())
    	.append("{")
    	.toString());
    out.println("");
    
    tabs++;

    // One constructor is written for each of the two constructors that writeConstructor gives the
    // parent, and each passes straight to super.
    out.println(new StringBuffer(indent())
    		.append("public ")
    		.append(getExtendedTupleClassName())
    		.append("(){")
        	.toString());
    out.println(indent() + "    super();");
    out.println(indent() + "}");
    out.println(indent() + "");

    printSeparator(out);

    out.println(new StringBuffer(indent())
    		.append("public ")
    		.append(getExtendedTupleClassName())
    		.append("(Connection dbConn){")
    		.toString());
    out.println(indent() + "    super(dbConn);");
    out.println(indent() + "}");
    out.println(indent() + "");

    printSeparator(out);

    tabs--;
    out.println("}");

    tabs = oldTabs;
  }

  /** Creates the code for the customeiable collection class */
  protected void writeECollectionClassCode(PrintWriter out, String parentClassName, String eClassName, TDBTable table) {
    // Only the Connection constructor is written, because the base collection class has only that
    // one. tabs is saved here but set to zero only after the package and import lines, so those
    // lines use the caller's indentation, which generateCollectionCode starts at zero.
    int oldTabs = tabs;

    StringBuffer buffer = new StringBuffer();
	buffer.append(new StringBuffer("/* Code created by Database Class Wizard version 1.01 on: ")
				.append(new Date(System.currentTimeMillis()).toString())
				.append("\n").toString());
    buffer.append(" *\n");
    buffer.append(" * You should change this file instead of changing the parent class\n");
    buffer.append(" */");

    out.println(buffer.toString());
    out.println("");
    writePackageName(out);

    out.println(indent() + "import java.sql.*;");
    out.println("");

    tabs = 0;

    // For example: public class ExCustomerCollection extends DaoCustomerCollection{.
    out.println(new StringBuffer("public class ")
    						.append(eClassName)
    						.append(" extends ")
    						.append(parentClassName)
    						.append("{")
    						.toString());
    out.println("");
    	
    tabs++;

    out.println("");
    	
    printSeparator(out);

      out.println(new StringBuffer(indent())
    		.append("public ")
    		.append(eClassName)
    		.append("(Connection dbConn){")
    		.toString());
      out.println(indent() + "    super(dbConn);");
      out.println(indent() + "}");
      out.println(indent() + "");

    printSeparator(out);

    tabs--;
    out.println("}");

    tabs = oldTabs;
  }

  /**
   * whereClause only chooses which overload is written: false gives fetchAll(), and true gives
   * fetchAll(String whereClause), which appends the caller's text after the word where.
   */
  protected void writeFetchAll4Collection(PrintWriter out, TDBTable table, boolean whereClause) throws TIndusException {
    String[] throwStr = {"SQLException	When a SQL Exception occurs."};
    String[] seeAlso = {"#getData", "#next", "#last", "#prev", "#first"};
    String[] paramStr = {"whereClause   This string represents the SQL where clause. It must NOT begin with 'where'. This is appended by the function internally."};

    if (whereClause) {
      writeJavaDocComments(out,  
        		"Executes a select statement and fills the collection\nvector with object reference. You can use this version to filter\nrecords using an SQL where clause.",
                "Total number of record returned by the query." , paramStr, throwStr, seeAlso);
      out.println(indent() + "public int fetchAll(String whereClause)throws SQLException{");
    } else {
      writeJavaDocComments(out,  
		"Executes a select statement and fills the collection\nvector with object reference. You can use this version to return\nALL the records in the table. Use this method carefully.",
                 "Total number of record returned by the query.", null, throwStr, seeAlso);
      out.println(indent() + "public int fetchAll()throws SQLException{");
    }

    tabs++;

    //Now declare stmt and rs
    out.println(indent() + "Statement stmt;");
    out.println(indent() + "ResultSet rs;");
    out.println("");

    // A static cursor reads whole rows with select *.
    if (cursorType == STATIC_CURSOR) {
      //If we are implementing static cursors, we will retrieve all field values from DB.
      out.println(indent() + "//Implementing STATIC cursor");
      out.println(new StringBuffer(indent())
						.append("String sqlstr = \"select * from ")
						.append(tableNameInQueries)
						.append("\";")
						.toString());
    } else {
      //We will retrieve only the primary key fields, by their column names.
      StringBuffer pkColumns = new StringBuffer();
      // A dynamic cursor selects only the key columns, in getPKFields order, for example select
      // ORDER_ID, LINE_NO from ORDERS.
      Vector pkFieldList = getPKFields(table);
      for (int i = 0; i < pkFieldList.size(); i++)
        pkColumns.append(i > 0 ? ", " : "").append(((TDBField) pkFieldList.elementAt(i)).getColumnName());
      out.println(indent() + "//Implementing DYNAMIC cursor");
      out.println(new StringBuffer(indent())
      					.append("String sqlstr = \"select ")
      					.append(pkColumns)
      					.append(" from ")
      					.append(tableNameInQueries)
      					.append("\";")
      					.toString());
    }

    //Add the where clause
    if (whereClause)
      out.println(indent() + "sqlstr = sqlstr + \" where \" + whereClause ;");

    out.println("");
    //Run the query
    out.println(indent() + "stmt = dbConn.createStatement();");
    out.println(indent() + "rs = stmt.executeQuery(sqlstr);");
    out.println("");
    // Each fetchAll replaces the vector, so rows loaded before and objects added with insert are
    // dropped.
    out.println(indent() + collectionVectorName + " = new Vector(100, 100);");
    out.println("");

    out.println(indent() + "//Following loop will save to objects into the vector");
    out.println(indent() + "while(rs.next()){");
    tabs++;

    // For a static cursor, each column is read by position i + 1 and passed to the setter of field
    // i, so this relies on select * returning columns in the same order as table.getFields(). The
    // third field, for example, is read with index 3.
    if (cursorType == STATIC_CURSOR) {
      out.println(new StringBuffer(indent())
      					.append(dbClassName)
      					.append(" tableData = new ")
      					.append(dbClassName)
      					.append("(dbConn);")
      					.toString());
      out.println(indent() + "");

      TDBFieldCollection fields = table.getFields();
      for (int i = 0; i < fields.getCount(); i++) {
        out.println(new StringBuffer(indent())
        					.append("tableData.")
        					.append(fields.getByIndex(i).getSetterName())
        					.append("(")
        					.append(convertFromPrimative(fields.getByIndex(i), 
        									new StringBuffer()
        											.append("rs.get")
        											.append(getParamString(fields.getByIndex(i).getBindType()))
        											.append("(")
        											.append(i + 1)
        											.append(")")
        											.toString())
        					)
        					.append(");")
        					.toString());
      }

      out.println("");
      out.println(new StringBuffer(indent())
      					.append(collectionVectorName)
      					.append(".addElement(tableData);")
      					.toString());
    } else {
      
      // For a dynamic cursor, each row is stored as an Object[] with one slot per key, which
      // getData later turns back into a fetchByPk call.
      out.println(new StringBuffer(indent())
      					.append("Object[] tableData = new Object[")
      					.append(primaryKeys.size())
      					.append("];")
      					.toString());
      out.println(indent() + "");

      
      Vector pkFields = getPKFields(table);      

      out.println(indent() + "Object obj;");
      
      // The loop bound comes from primaryKeys while the fields come from getPKFields, so both must
      // list the same keys. Column i + 1 is read because the select lists exactly these keys in
      // this order.
      for(int i = 0; i < primaryKeys.size(); i++) {
        TDBField field = (TDBField)pkFields.elementAt(i);

        // When assignRHSFieldValue returns true, the value it placed in the generated local obj is
        // stored. Otherwise the column is read directly with the getter for its bind type.
        if (assignRHSFieldValue(out, field, i + 1))
					out.println(new StringBuffer(indent())
											.append("tableData[")
											.append(i)
											.append("] = obj;")
											.toString());
        else
		        out.println(new StringBuffer(indent())
		        						.append("tableData[")
		        						.append(i)
		        						.append("] = rs.get")
		        						.append(getParamString(field.getBindType()))
		        						.append("(")
		        						.append(i + 1)
		        						.append(");")
		        						.toString());
      }

      out.println("");
      out.println(new StringBuffer(indent())
      					.append(collectionVectorName)
      					.append(".addElement(tableData);")
      					.toString());
    }
    tabs--;
    out.println(indent() + "}");
    // After the loop, the generated code closes the result set and the statement, moves the cursor
    // to the first row and returns the row count.
    out.println(indent() + "rs.close();");
    out.println(indent() + "stmt.close();");
    out.println(indent() + "curIndex = 0;");
    out.println(new StringBuffer(indent())
    					.append("return ")
    					.append(collectionVectorName)
    					.append(".size();")
    					.toString());
    tabs--;
    out.println(indent() + "}");
  }

  /**
   * Writes fetchByPk, whose parameters are the key fields in table order, for example
   * fetchByPk(int custId). getData and the getAssociated parent methods call it with their
   * arguments in that order.
   */
  protected void writeFetchFunction(PrintWriter out, TDBTable table) throws TIndusException {
    StringBuffer line = new StringBuffer();
    TDBField     field;
    Vector       pkFields = new Vector(5, 5);
    boolean      isFirstField = true;

    if(table.getPrimaryKeys().size() == 0) return;

    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};
    writeJavaDocComments(out, "Runs a select statement and fills the object variables. \nIf no record is found, it sets the valid flag to false. ",
                 "True if successful", null, throwStr, null);

    line.append(indent() + "public boolean fetchByPk(");

    table.getFields().first();
    for (int i = 0; i < table.getFields().getCount(); i++) {
      if(table.getFields().getData().isPK()) {
        field   = table.getFields().getData();
        pkFields.addElement(field);
        if (isFirstField)
          isFirstField = false;
        else
          line.append(", ");

        line.append(field.getJavaDataType())
        			.append(" ")
        			.append(field.getColumnAlias());
      }
      table.getFields().next();
    }

    line.append(")throws SQLException {");
    out.println(line.toString());
    tabs++;

    writeReadOnlyStmt(out, false);
    out.println("");

    out.println(indent() + "PreparedStatement   pstmt;");
    out.println(indent() + "ResultSet   rs;");
    out.println(indent() + "String      sqlstr;");
    out.println("");

    out.println(indent() + "if(dbConn == null)");
    out.println(indent() + "     return false;");
    out.println("");

    line = new StringBuffer();
    line.append(new StringBuffer(indent())
    						.append("sqlstr = \"select * from ")
    						.append(tableNameInQueries)
    						.append(" \" + ")
    						.toString());

    out.println(line.toString());
    writeWhereClause(out, true, pkFields);
    // The key values are bound from parameter 1 in the same order in which writeWhereClause listed
    // them, since both use pkFields.
    writePStmtParameters(out, pkFields, "sqlstr", 1, true, false, false, true, false);
    out.println(indent() + "rs = pstmt.executeQuery();\n");

    out.println(indent() + "if(rs.next()){");
    tabs++;

    // Columns are read by name here, unlike the positional reads in writeFetchAll4Collection, so
    // the column order in the result does not matter.
    table.getFields().first();
    for (int i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();
      if (field.isPK()) {
				//If this is a primary key field, we also need to initialize the original value.
        out.println(indent() + "//For PK set both the orginal as well as the current field value");
        out.println(new StringBuffer(indent())
        					.append("this.")
        					.append(field.getColumnAlias())
        					.append(" = ")
        					.append(convertFromPrimative(field,
        										new StringBuffer()
						        						.append("rs.get")
						        						.append(getParamString(field.getBindType()))
						        						.append("(\"")
						        						.append(field.getColumnName())
						        						.append("\")")
						        						.toString()
        										))
        					.append(";")
        					.toString() );
        
        // For key fields, the org_ copy receives the value just loaded, so it keeps the key as it
        // stood in the database.
        out.println(new StringBuffer(indent())
							.append("org_")
							.append(field.getColumnAlias())
							.append(" = ")
							.append(" this.")
							.append(field.getColumnAlias())
							.append(";")
							.toString() );
      } else {
        out.println(new StringBuffer(indent())
									.append("this.")
									.append(field.getColumnAlias())
									.append(" = ")
									.append(convertFromPrimative(field,
													new StringBuffer()
													  .append("rs.get")
													  .append(getParamString(field.getBindType()))
													  .append("(\"")
													  .append(field.getColumnName())
													  .append("\")")
													  .toString()
									)
									)
									.append(";")
									.toString() );
      }
      table.getFields().next();
    }

    out.println("");
    out.println(indent() + "rs.close();");
    out.println(indent() + "pstmt.close();");
    // On a match, the generated object becomes valid and clean. With no match it becomes invalid
    // and the method returns false. The result set and statement are closed in both cases.
    out.println(indent() + "valid = true;");
    out.println(indent() + "dirty = false;");
    out.println(indent() + "return true;");
    tabs--;
    out.println(indent() + "}  //if block ends here.");
    out.println(indent() + "");
    out.println(indent() + "rs.close();");
    out.println(indent() + "pstmt.close();");
    out.println(indent() + "valid = false;");
    out.println(indent() + "dirty = false;");
    out.println(indent() + "return false;");
    out.println(indent() + "");

    tabs--;
    out.println(indent() + "}");
  }


  /**
   * Builds one println line per field for the test template, passing the column name and 25 to
   * padString and then printing the field's getter result. Lines after the first begin with four
   * tabs to line up inside the template.
   */
  protected String writeFetchResultsForTest() throws TIndusException{
    String fetchResult = "";
    TDBField field;
      
    TDBFieldCollection fields = pHolder.getTable().getFields();
    fields.first();
      
    for(int i = 0; i < fields.getCount(); i++){
      field = fields.getData();
      if (i > 0 ) fetchResult += "\t\t\t\t";
      fetchResult += "System.out.println(padString(" + "\"" + field.getColumnName() + "\"" + ", 25, false)" +
        	             	" + obj." + field.getGetterName() + "());\n";
      fields.next();
    }
    return fetchResult;
	
  }
  
  /**
   * Adds isDirty and isValid ahead of the field getters that the base class writes.
   */
  protected void writeGetStatements(PrintWriter out, TDBTable table) {
    writeJavaDocComments(out, 	"Checks if this record has been modified since last update.",
                 "Returns true if the record is dirty", null, null, null);

    out.println(indent() + "public boolean isDirty() {return dirty;}");
    writeJavaDocComments(out, 	"Checks if this record is valid.\nWhen the object is constructed, the record is invalid. It becomes\nvalid once the fetch has been called. It will again become invalid\nif: a fetch fails, or it is deleted",
                 "Returns true if the record is dirty", null, null, null);
    out.println(indent() + "public boolean isValid() {return valid;}");

    super.writeGetStatements(out, table);
  }

  protected void writeInsert4Collection(PrintWriter out, TDBTable table) throws TIndusException{
    StringBuffer line = new StringBuffer();
    // The two comment lines are collected in line and printed after the JavaDoc, so they sit
    // between the JavaDoc and the generated method.
    line.append(indent()).append("//Following function will insert data in the database and add the \n");
    line.append(indent()).append("//newly created object to the collection\n");
    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};

    writeJavaDocComments(out, 	"Insert a new record in the database and add the\nnewly created object to the collection. ", "True if successful", null, throwStr, null);
    line.append(indent())
    		.append("public boolean insert(")
    		.append(getFieldsTypeAndName(table, true, true))
    		.append(") throws SQLException{");
    out.println(line.toString());
    out.println("");

    tabs++;
    out.println(new StringBuffer(indent())
    		.append(dbClassName)
    		.append(" dbTable = new ")
    		.append(dbClassName)
    		.append("(dbConn);")
    		.toString());
    // The generated insert creates a new row object, inserts it through the argument form of
    // insert, and on success adds the object itself to the vector; that is why the dynamic getData
    // checks for a row object before reading key arrays. The argument list uses the same flags
    // (true, true) that writeInsertFunction2 uses for its parameters.
    out.println(new StringBuffer(indent())
    		.append("if(dbTable.insert(")
    		.append(getFieldsNameAliasOnly(table, true, true))
    		.append(")){")
    		.toString());
    tabs++;
    // A collection that was never fetched has no vector yet
    out.println(indent() + "if(" + collectionVectorName + " == null) " + collectionVectorName + " = new Vector(100, 100);");
    out.println(new StringBuffer(indent())
    		.append(collectionVectorName)
    		.append(".addElement(dbTable);")
    		.toString());
    out.println(indent() + "return true;");
    tabs--;
    out.println(indent() + "}");
    out.println("");
    out.println(indent() + "return false;");
    tabs--;
    out.println(indent() + "}");
  }

  /**
   * Writes the no-argument insert, which inserts the member variable values and reads back an auto
   * increment value when the table has one. It runs inside a transaction only when such a field
   * exists and the driver supports transactions.
   */
  protected void writeInsertFunction(PrintWriter out, TDBTable table) throws TIndusException {
    StringBuffer line = new StringBuffer();
    TDBField     field;
    Vector       fields = new Vector(25, 25);
    int          i;
    boolean      autoIncPresent = false; //A table will have only one auto increment field
    int          totalCount, autoIncFieldIndex = -1;
    boolean      startTransaction = false;

    if(table.getPrimaryKeys().size() == 0) return;

    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};
    String[] seeAlso = {"#post", "#delete"};
    writeJavaDocComments(out, 	"Inserts a new row in the table. It takes the values \nfrom the member variables and inserts a new row. If you \nwant to specify new values, use the other insert function.", "True if successful", null, throwStr, seeAlso);

    line.append(indent()).append("public boolean insert()throws SQLException {");
    out.println(line.toString());

    table.getFields().first();

    tabs++;
    writeReadOnlyStmt(out, false);
    out.println("");

    out.println(indent() + "PreparedStatement   pstmt;");
    out.println("");

    out.println(indent() + "if(dbConn == null)");
    out.println(indent() + "     return false;");
    out.println("");


    //Begin transaction here
    out.println(indent() + "try{");
    tabs++;
    out.println("");

    //Check if the driver supports transactions.
    boolean supportsTransactions = false;
    // Asked once, at generation time, on the generator's connection, not by the generated code. If
    // the metadata call fails, the value stays false and no transaction code is written.
    try {
      supportsTransactions = dbConn.getMetaData().supportsTransactions();
    } catch (SQLException e) {
    }

    // startTransaction is set by the first auto increment field found; a table without one gets no
    // transaction code.
    table.getFields().first();
    for (i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();
      if (field.isAutoInc()) {
        startTransaction = true;
        break;
      }
      table.getFields().next();
    }

    if ( startTransaction && supportsTransactions) {
      out.println(indent() + "dbConn.setAutoCommit(false);");
      out.println("");
    }

    line = new StringBuffer(1024);
    out.println(indent() + "//Build the insert string and put it in a static variable for future use.");
    line.append(indent())
    		.append("if(insertSQLString == null){\n");
    tabs++;
    line.append(indent())
    		.append("insertSQLString = \"insert into ")
    		.append(tableNameInQueries)
    		.append(" (");

    //Write all field names
    boolean isFirst = true;
    // Builds the column list. Fields not included in insert, auto increment fields and unsupported
    // types are left out, and totalCount counts the rest, which sets the number of placeholders.
    // Every branch advances the field cursor exactly once; otherwise a field would be read twice.
    // For example, fields ID (auto increment), NAME and NOTE (unsupported type) give insert into T
    // (NAME) values(?).
    totalCount   = 0;
    table.getFields().first();
    for (i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();

      if (!field.getIncludeInInsert())
        table.getFields().next();
      else if (field.isAutoInc()) {
        // A second auto increment field only logs a warning; autoIncFieldIndex then points to the
        // later field, which is the one read back below.
        if (autoIncPresent) {
          Logger.log(30000, this, "More than 1 autoinc fields found. User must manually change the data to handle this situation");
        }

        table.getFields().next();

        autoIncPresent   = true;
        autoIncFieldIndex = i;
      } else {
        if (!isSupported(field.getDataType()))
          table.getFields().next();
        else {
          if (isFirst) {
            line.append(field.getColumnName());
            isFirst = false;
          } else {
            line.append(", "+field.getColumnName());
          }
          totalCount++;
          table.getFields().next();
        }
      }
    }
    line.append(") \" + \n");
    line.append(indent())
    	.append("         \" values(");

    // One placeholder per counted column, for example totalCount 3 gives values(?, ?, ?).
    for(i = 0; i < totalCount; i++)
      if (i == 0)
        line.append("?");
      else
        line.append(", ?");
    line.append(")\";\n");
    tabs--;
    line.append(indent()).append("}");
    out.println(line.toString());

    // All fields are handed to writePStmtParameters. The bindings it writes have to skip the same
    // fields as the column list above, because the statement has exactly totalCount placeholders.
    table.getFields().first();
    for (i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();
      fields.addElement(field);
      table.getFields().next();
    }

  	writePStmtParameters(out, fields, "insertSQLString", 1, true, false, true, true, true);
  	
    out.println(indent() + "pstmt.executeUpdate();\n");
    out.println(indent() + "pstmt.close();\n");
    out.println(indent() + "valid = true;");
    out.println(indent() + "dirty = false;");

    //check if a autoincrement field is present. If so, we need to do some manipulation
    //to retrieve the maximum value.
    if(autoIncPresent) {
      TDBField curField;
      out.println("");
      out.println(indent() + "Statement stmt;");
      out.println(indent() + "ResultSet rs;");
      out.println("");
      out.println("");
      out.println(new StringBuffer(indent())
      					.append("//Now get the maximum value of the ")
      					.append(table.getFields().getByIndex(autoIncFieldIndex).getColumnName())
      					.toString());
      out.println(new StringBuffer(indent())
      									.append("String sqlstr = \"select max(")
      									.append(table.getFields().getByIndex(autoIncFieldIndex).getColumnName())
      									.append(") from ")
      									.append(tableNameInQueries)
      									.append("\";")
      									.toString());
      
      out.println(indent() + "stmt = dbConn.createStatement();");
      out.println(indent() + "rs = stmt.executeQuery(sqlstr);");
      out.println(indent() + "if(rs.next())");
      curField = table.getFields().getByIndex(autoIncFieldIndex);
      out.println(new StringBuffer(indent())
      					.append("    ")
      					.append(curField.getColumnAlias())
      					.append(" = ")
      					.append(convertFromPrimative(curField, 
      							new StringBuffer()
									.append("rs.get")
									.append(getParamString(curField.getBindType()))
									.append("(1)")
									.toString())
      					)
      					.append(";")
      					.toString());
      out.println("");
      out.println("");
      out.println(indent() + "rs.close();");
      out.println(indent() + "stmt.close();");
    }

    out.println("");
    out.println("");
    out.println(indent() + "//Finally, reset the original variables");
    resetOriginals(out, table);
   
    
    out.println("");
    
    // Commit and restore auto commit only when the transaction was started above. The catch block
    // below rolls back under the same condition and then rethrows the SQLException.
    if (startTransaction && supportsTransactions) {
      out.println(indent() + "//Commit the transaction and set Autocommit back to automatic.");
      out.println(indent() + "dbConn.commit();");
      out.println(indent() + "dbConn.setAutoCommit(true);");
      out.println("");
    }  
  
    tabs--;
    out.println(indent() + "}catch(SQLException se){");
    tabs++;
    if (startTransaction && supportsTransactions) {
      out.println("");
      out.println(indent() + "//Rollback the transaction and set Autocommit back to automatic.");
      out.println(indent() + "dbConn.rollback();");
      out.println(indent() + "dbConn.setAutoCommit(true);");
      out.println("");
    }
    out.println(indent() + "throw se;");
    tabs--;
    out.println(indent() + "}");    
    out.println("");
    out.println(indent() + "return true;");
    tabs--;
    out.println(indent() + "}");
  }

  //Write the insert function with arguments.
  protected void writeInsertFunction2(PrintWriter out, TDBTable table) throws TIndusException {
    StringBuffer line = new StringBuffer();

    if(table.getPrimaryKeys().size() == 0) return;

    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};
    String[] seeAlso = {"#post", "#delete"};
    writeJavaDocComments(out,
    		"Inserts a new row in the table. It takes the values \n" +
    		"from the function arguments and inserts a new row. Beside \n" +
    		"inserting into the database, this will also update the local variables.", 
    		"True if successful", null, throwStr, seeAlso);

    line.append(indent())
    		.append("public boolean insert(")
    		.append(getFieldsTypeAndName(table, true, true))
    		.append(")throws SQLException {");

    out.println(line.toString());

    tabs++;
    writeAssignmentStrings(out, table, false, true, true);
    out.println(indent() + "return insert();");
    tabs--;
    out.println(indent() + "}");
  }

  protected void writeMemberVariables(PrintWriter out, TDBTable table) {
    out.println(indent() + "//Following variables are listed alphabetically");
    out.println(indent() + "protected    Connection dbConn;      //Database connection object.");
    out.println(indent() + "protected    boolean     dirty;    //Readonly. True if the record needs to be posted ");
    out.println(indent() + "protected    boolean     valid;      //Readonly. True if this record is valid. Record is invalid before fetch, if fetch fails, or it is deleted.");
    out.println(indent() + "protected    boolean     readOnly;   //True if the object is read only. ");
    out.println(indent() + "                                   //Calling post(), insert(), delete() will raise an ");
    out.println(indent() + "                                   //exception if the object is in this state. ");
    out.println("");
    // The insert, update and delete SQL strings are static in the generated class, so each is
    // built once and shared by every instance.
    out.println(indent() + "protected static String  insertSQLString = null; //SQL string for insert query.");
    out.println(indent() + "protected static String  updateSQLString = null; //SQL string for update query." );
    out.println(indent() + "protected static String  deleteSQLString = null; //SQL string for delete query." );
    out.println("");
    out.println(indent() + "//Following fields map to the database fields and are listed ");
    out.println(indent() + "//in the order in which they appear in the table");
    writeMemberVariableForTable(out, table, true);
    
  }

  protected void writeMemberVariables4Collection(PrintWriter out, TDBTable table) {
    // Vector field name taken from the table alias, for example Customer gives v_Customers; the
    // collection writers called after this print this name.
    collectionVectorName = new StringBuffer("v_")
    							.append(table.getTableNameAlias())
    							.append("s")
    							.toString();
    
    out.println(indent() + "//Following variables are listed alphabetically");
    out.println(indent() + "protected    int        curIndex;     //Keeps track of the current index pointer in the vector");
    out.println(indent() + "protected    Connection dbConn;      //Database connection object.");
    out.println(new StringBuffer(indent())
    					.append("protected    Vector     ")
    					.append(collectionVectorName)
    					.append("; //Vector that holds all table objects")
    					.toString());
    // Fixed in the generated class from the cursorType in effect at generation time.
    out.println(new StringBuffer(indent())
    					.append("protected final boolean isCursorStatic = ")
    					.append((cursorType == STATIC_CURSOR)? "true;":"false; //Can be used by derived classes to find out the kind of implemented cursor.")
    					.toString());
  }



  /**
   * Builds the PKVariables text: the key declarations separated by semicolons, then one assignment
   * per key. Each assignment converts the text typed at a prompt to the key's bind type; for
   * example, a key CUST_ID is set from a prompt asking for CUST_ID.
   */
  protected String writePrimaryKeyVariablesForTest(){

  	//First write the declarations
    String pkVariables = getPKFieldsTypeAndName(pHolder.getTable(), true, ";") + ";\n"; 

  	//Now write the statements to get the table and PK data from user
  	Vector pkFields = getPKFields(pHolder.getTable());
  	TDBField field;

  	for(int i = 0; i < pkFields.size(); i++){
      field = (TDBField)pkFields.elementAt(i);
	  pkVariables += new StringBuffer("\t\t\t").
	  							append(field.getColumnAlias()).
	  							append(" = ").
	  							append(convertDataTypeFromString(field.getBindType(), 
	  										new StringBuffer("prompt(\"Enter value for ")
	  																.append(field.getColumnName())
	  																.append(": \", \"\")")
	  																.toString())).
	  							append(";\n")
	  							.toString();
    }
	return pkVariables;
  }

  /**
   * Writes post(), which updates all fields of the row identified by its primary key.
   */
  protected void writePostFunction(PrintWriter out, TDBTable table) throws TIndusException {
    StringBuffer line = new StringBuffer();
    TDBField     field;
    Vector       fields = new Vector(25, 25);
    int          i;

    if(table.getPrimaryKeys().size() == 0) return;

    String[] throwStr = {"SQLException	For any other SQL related error. For example when a referential integrity constraint is violated"};
    String[] seeAlso = {"#insert", "#delete"};
    writeJavaDocComments(out, 	"Writes the data to persistent storeage. Caller should\ncheck the dirty flag before calling this function. ",
                 "True if successful", null, throwStr, seeAlso);

    line.append(indent()).append("public boolean post()throws SQLException {");
    out.println(line.toString());

    table.getFields().first();

    tabs++;
    writeReadOnlyStmt(out, false);

    out.println("");
    out.println(indent() + "PreparedStatement   pstmt;");
    out.println(indent() + "ResultSet   rs;");
    out.println("");

    out.println(indent() + "if(dbConn == null)");
    out.println(indent() + "     return false;");
    out.println("");

    line = new StringBuffer();
    out.println(indent() + "//Build the update string and put it in a static variable for future use.");
    line.append(indent())
    		.append("if(updateSQLString == null){\n");
    tabs++;
    line.append(indent())
    		.append("updateSQLString = \"update ")
    		.append(tableNameInQueries)
    		.append(" \" + ");
    
    out.println(line.toString());

    table.getFields().first();
    for (i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();
      fields.addElement(field);
      table.getFields().next();
    }
    // The set clause covers every field collected above; writeWhereClause then appends the key
    // conditions to the same string expression.
    writeUpdateClause(out, true, fields, false, true);
    Vector pkFields = new Vector(5, 5);
    table.getFields().first();
    for (i = 0; i < table.getFields().getCount(); i++) {
      field = table.getFields().getData();
      if (field.isPK())
        pkFields.addElement(field);
      table.getFields().next();
    }

    writeWhereClause(out, true, pkFields);

	tabs--;
    out.println(indent() + "}");

    // writePStmtParameters returns how many parameters it bound, so the key values for the where
    // clause start right after them: with 5 values in the set clause, the first key is bound at 6.
    int numWritten = writePStmtParameters(out, fields, "updateSQLString", 1, true, false, true, true, false);
    writePStmtParameters(out, pkFields, "updateSQLString", numWritten + 1, false, true, false, true, false);

    out.println(indent() + "pstmt.executeUpdate();\n");
    out.println(indent() + "pstmt.close();\n");

    out.println(indent() + "//Finally, reset the original variables");
    resetOriginals(out, table);

    out.println(indent() + "valid = true;");
    out.println(indent() + "dirty = false;");
    out.println(indent() + "return true;");
    tabs--;
    out.println(indent() + "}");
  }


  /**
   * Builds one setter call per field, skipping auto increment, excluded and unsupported fields
   * just as the insert column list does. Each setter receives the prompted text converted to the
   * field's bind type.
   */
  protected String writePromptForFieldValues() throws TIndusException{
	StringBuffer buffer = new StringBuffer(1024);

    TDBFieldCollection fields = pHolder.getTable().getFields();
    TDBField field;
    
    for(int i = 0; i < fields.getCount(); i++){
      field = fields.getByIndex(i);
      // Only the fields that the insert writes are asked for
      if (field.isAutoInc() || !field.getIncludeInInsert() || !isSupported(field.getDataType())) continue;
	  buffer.append("\n\t\t\tobj.").append(field.getSetterName()).append("( ")
	  						.append(convertDataTypeFromString(field.getBindType(), 
	  											new StringBuffer("prompt(\"Value for ")
			  											.append(field.getColumnName())
			  											.append(": \", \"\")")
			  											.toString()))
	  						.append(");");
	  
    }
    return buffer.toString();
  }




} //Class ends here
