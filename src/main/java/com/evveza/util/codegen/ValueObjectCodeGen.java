package com.evveza.util.codegen;

import com.evveza.util.OrderedMap;
import com.evveza.util.db.AssociatedTable;
import com.evveza.util.db.AssociatedTableCollection;
import com.evveza.util.db.TDBTable;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

/**
 * This class generates a value object (VO) for the table that is set using the
 * <code>setTable()</code> method. Objects of the VO class can be used to
 * carry data from one tier/object to another. It does not have any functionality
 * except for getters and setters. The VO generated follows the naming convention
 * of <VO>[Table Name] <br>
 *
 * <b>Special Params</b><br>
 * Value Object File Name Prefix - This will be used to prefix all generated
 * object class file names<br>
 */

public class ValueObjectCodeGen
    extends CodeGenerator{

    /**
     * These labels act both as the text shown to the user and as the keys for
     * getTemplateSpecificValue, so changing the text changes the lookup key.
     */
    protected final String SP_VO_FILE_NAME     = "Value object file name prefix";
    protected final String SP_GEN_COLLECTION_CLASS = "Generate collection classes?";
    protected final String SP_COLLECTION_SUFFIX = "Collection class name suffix";
    protected final String SP_TEST_FILE_NAME = "Test file name prefix";

    /**
     * Constructor
     * @param dbConn Database connection
     */
    public ValueObjectCodeGen( Connection dbConn){
      super(dbConn);
    }

    /**
     * Creates a name for the associated object
     * @param table AssociatedTable object
     * @param parent true if table is the parent
     * @return Name of the associated object variable
     */
    protected String createAssociatedObjectVariableName(AssociatedTable table, boolean parent){
      // Getters and member declarations both use this method, so their names always agree. With
      // alias Customer, a parent gives parentCustomer and a child gives associatedCustomer.
      if(parent)
        return "parent" + table.getAssociatedParentObject().getTableNameAlias();
      else
        return "associated" + table.getAssociatedChildObject().getTableNameAlias();
    }

    /**
     * Setup the classes to generate code
     */
    public void generateCode(ParamHolder pHolder){

       //Assign the param holder
       this.pHolder = pHolder;

      //Set the table name in queries
      setTableNameInQueries();

      // generateVOCode must run first, because writeClassImplCode sets dbClassName and the
      // collection class description and getData JavaDoc read it afterwards. Without the value
      // object there is no collection of it either.
      if(!generateVOCode())
          return;
      // The default offered by getSpecificParams is "Yes", which matches here regardless of case;
      // any other text skips the collection class.
      if(pHolder.getTemplateSpecificValue(SP_GEN_COLLECTION_CLASS).equalsIgnoreCase("yes"))
          generateCollectionCode();
    }

    /**
     * Creates the collection class
     */
    protected void generateCollectionCode(){

        try{

          //Create a new file and a writer object.
          FileWriter outputFile = new FileWriter( getCollectionFileName() );
          PrintWriter out = new PrintWriter(outputFile);
          // tabs is shared indentation state, so every generated file starts again at column zero.
          tabs = 0;

          //Write all the components to the file.
          writeHeaderComments(out);
          writePackageName(out);
          writeImportStatements(out);
          writeCollectionClassCode(out);

          //Save the file.
          out.flush();
          // PrintWriter buffers on top of FileWriter, and closing outputFile directly skips the
          // PrintWriter, so the flush above is what gets the text into the file.
          outputFile.close();
        } catch (IOException io){
            // When writing fails, the file name is not recorded as generated.
            io.printStackTrace();
           return;
        }
        // This is only reached after the file was written and closed without an IOException.
        pHolder.addGeneratedFileName(getCollectionFileName());
    }

    /**
     * Creates the Value object class
     * @return false when the file could not be written
     */
    protected boolean generateVOCode(){

        try{

          //Create a new file and a writer object.
          FileWriter outputFile = new FileWriter( getVOFileName());
          PrintWriter out = new PrintWriter(outputFile);
          tabs = 0;

          //Write all the components to the file.
          writeHeaderComments(out);
          writePackageName(out);
          writeImportStatements(out);
          writeClassImplCode(out);

          //Save the file.
          out.flush();
          outputFile.close();
        } catch (IOException io){
            io.printStackTrace();
           return false;
        }
        pHolder.addGeneratedFileName(getVOFileName());
        return true;
    }

    /**
     * Returns the name of the class for the collection class
     * @return Class name
     */
    protected String getCollectionClassName(){
      // With prefix VO, alias Customer and suffix Collection this gives VOCustomerCollection.
      return getVOClassName() + pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX);
    }

    /**
     * Returns the name of the collection class file
     * @return File name
     */
    protected String getCollectionFileName(){
      StringBuffer fileName = new StringBuffer(100);
      // This must build the same name as getCollectionClassName plus .java, because a public Java
      // class has to live in a file named after it. The package path is appended directly, with no
      // separator added here.
      fileName.append(pHolder.getAbsolutePackagePath())
              .append(getVOClassName())
              .append(pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX))
              .append(".java");
      return fileName.toString();
    }

    /**
     * Displays the necessary parameters that are specific to this code generator
     * @param selectedTableName Name of the table we are generating code for.
     * @return OrderedMap containing parameter data. Keys are names of parameters.<br>
     * Values are the default parameters.
     */
    public OrderedMap  getSpecificParams(String selectedTableName){

      // Keys are the parameter labels and values are their defaults. 10 is only the initial
      // capacity.
      OrderedMap stParams = new OrderedMap(10);

      stParams.put(SP_VO_FILE_NAME,"VO");
      stParams.put(SP_GEN_COLLECTION_CLASS,"Yes");
      stParams.put(SP_COLLECTION_SUFFIX,"Collection");
      return stParams;
    }

    /**
     * Gets the name for the Value Object class
     * @return Value object class name
     */
    protected String getVOClassName(){
      // With prefix VO and alias Customer this gives VOCustomer.
      return pHolder.getTemplateSpecificValue(SP_VO_FILE_NAME) +
             pHolder.getTable().getTableNameAlias();

    }

    /**
     * Gets the name for the Value Object file name
     * @return Value object file name
     */
    protected String getVOFileName(){
      StringBuffer fileName = new StringBuffer(100);
      // The file name has to equal getVOClassName() plus .java for the same reason as the
      // collection file.
      fileName.append(pHolder.getAbsolutePackagePath())
              .append(getVOClassName())
              .append(".java");
      return fileName.toString();
    }

    /**
     * Writes the code required for interacting with "dependent" associated
     * objects.
     * @param out PrintWriter
     */
    protected void writeAssociatedDependents(PrintWriter out){
      TDBTable table = pHolder.getTable();

      //If dependents don't exist then leave
      if(table.areDependentsPresent() == false)
         return;

      //This is the collection of dependent tables
      AssociatedTableCollection coll = table.getAssociatedDependents(pHolder.getTableCollectionName());
      // An empty collection must return before the do-while, which would otherwise call getData
      // once even when there are no elements.
      if(coll == null || coll.getCount() < 1)
         return;

      coll.first();
      // The do-while handles the current element before next() is asked, so it relies on first()
      // pointing at element 0 and next() returning false after the last one.
      do{
          // A new buffer on each pass keeps one method's text from leaking into the next.
          StringBuffer line = new StringBuffer(2048);
          AssociatedTable pTable = coll.getData();

          //Create the name of the associated object that will be returned in the
          //fetch function
          String tableObjName = pHolder.getTemplateSpecificValue(SP_VO_FILE_NAME) +
                                pTable.getAssociatedChildObject().getTableNameAlias() +
                                pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX);

          //Write the JavaDoc
          writeJavaDocComments(out,
                               "Retrieves the associated " + tableObjName + ". ",
                               "Returns the associated " + tableObjName + " object. The first call to this " +
                               "function creates a " + tableObjName + " object and all subsequent calls " +
                               "return the previously created instance.",
                               null, null, null);

          line.append(indent()).append("public ");
          // Dependents are typed as the collection class (prefix + child alias + suffix), while
          // parents use the plain VO class.
          line.append(tableObjName);
          line.append(" getAssociated");
          line.append(pTable.getAssociatedChildObject().getTableNameAlias());
          line.append("(){\n\n");

          // The body is indented one level deeper, and tabs is decremented again before the
          // closing brace so the next method starts at class level.
          tabs++;

          //Check if object is already created
          line.append(indent()).append("if (");
          // The variable name has to match the one declared in
          // writeMemberVariablesForAssociatedTable; both come from
          // createAssociatedObjectVariableName with false for dependents.
          line.append(createAssociatedObjectVariableName(pTable, false)).append(" == null)\n");
          line.append(indent()).append("\t").append(createAssociatedObjectVariableName(pTable, false));
          // The generated getter creates the associated object lazily on first call and then keeps
          // returning the same instance.
          line.append(" = new "). append(tableObjName).append("();\n\n");

          //Create the function to return the created object
          line.append(indent()).append("return ").append(createAssociatedObjectVariableName(pTable, false));
          line.append(";\n");

          tabs--;
          line.append(indent()).append("}\n");
          out.println(line.toString());
      } while(coll.next());
    }

    /**
     * Writes the code required for fetching associated "parent" objects
     * @param out PrintWriter
     */
    protected void writeAssociatedParents(PrintWriter out){
      TDBTable table = pHolder.getTable();

      //If parents don't exist then leave
      if(table.areParentsPresent() == false)
         return;

      //This is the collection of parent tables
      AssociatedTableCollection coll = table.getAssociatedParents(pHolder.getTableCollectionName());
      if(coll == null || coll.getCount() < 1)
         return;

      coll.first();
      do{
          StringBuffer line = new StringBuffer(2048);
          AssociatedTable pTable = coll.getData();

          //Create the name of the associated object that will be returned in the
          //fetch function
          String tableObjName = pHolder.getTemplateSpecificValue(SP_VO_FILE_NAME) +
                                pTable.getAssociatedParentObject().getTableNameAlias();

          //Write the JavaDoc
          writeJavaDocComments(out,
                               "Retrieves the associated " + tableObjName + ". ",
                               "Returns the associated " + tableObjName + " object. The first call to this " +
                               "function creates a " + tableObjName + " object and all subsequent calls " +
                               "return the previously created instance.",
                               null, null, null);

          line.append(indent()).append("public ");
          line.append(tableObjName);
          line.append(" getAssociated");
          line.append(pTable.getAssociatedParentObject().getTableNameAlias());
          line.append("(){\n\n");

          tabs++;

          //Check if object is already created
          line.append(indent()).append("if (");
          // Same rule as for dependents, but with true, so the name starts with "parent".
          line.append(createAssociatedObjectVariableName(pTable, true)).append(" == null)\n");
          line.append(indent()).append("\t").append(createAssociatedObjectVariableName(pTable, true));
          line.append(" = new "). append(tableObjName).append("();\n\n");

          //Create the function to return the created object
          line.append(indent()).append("return ").append(createAssociatedObjectVariableName(pTable, true));
          line.append(";\n");

          tabs--;
          line.append(indent()).append("}\n");
          out.println(line.toString());
      } while(coll.next());
    }

    /**
     * Writes the code for the class implementation.
     * @param out PrintWriter
     */
    protected void writeClassImplCode(PrintWriter out){

      //The Class name for the database object
      dbClassName = getVOClassName();

      //Description of the class
      StringBuffer classDescription = new StringBuffer(1024);
      classDescription.append("Value object class representing the  ");
      classDescription.append(pHolder.getTable().getFullName());
      classDescription.append(" table. Objects of this class\n");
      classDescription.append("are used to carry data from one object/tier to another. It does not \n");
      classDescription.append("contain any business logic. <br><br>");
      classDescription.append("It is recommended that you <b>DO NOT</b> modify the contents of this file but \n");
      classDescription.append("create another class that extends this.<br><br>\n");
      classDescription.append(writeJavaDocForTableFields());

      //Write the comments for the beginning of the program
      writeJavaDocComments(out, classDescription.toString(), "", null, null, null);

      //Write the class definition
      out.println("public class " + dbClassName + " implements java.io.Serializable {");
      // Blank lines only space out the generated source.
      out.println("");

      // Class members are indented one level; the decrement before the closing brace brings tabs
      // back to zero.
      tabs++;

      //Write member variables
      writeMemberVariables(out);
      out.println("");

      //Write constructor
      writeConstructor(out);
      out.println("");
      out.println("");

      //Write table setter and getters
      writeGetStatements(out,pHolder.getTable());

      // Relationship getters are only written under the same flag that guards
      // writeMemberVariablesForAssociatedTable, so a getter never refers to a field that was not
      // declared.
      if(pHolder.getIncludeRelationships()){
        //Write associated setter and getters
        writeAssociatedParents(out);
        writeAssociatedDependents(out);
      }
      out.println("");
      out.println("");

      out.println(indent() + "//Following functions are used to set the field values");
      writeSetStatements(out,pHolder.getTable(),true,true);

      // Restores the indentation level that was in effect before the class body.
      tabs--;
      out.println("}");
    }

    /**
     * Writes the code for the collection class implementation.
     * @param out PrintWriter
     */
    protected void writeCollectionClassCode(PrintWriter out){

      //Description of the class
      StringBuffer classDescription = new StringBuffer(1024);
      classDescription.append("This class represents a collection of ");
      classDescription.append(dbClassName);
      classDescription.append(" objects. It creates an in-memory cursor for the\n");
      classDescription.append("database records and allows moving back and forth \n");
      classDescription.append("using <a href=\"#next()\">next()</a>, <a href=\"#prev()\">prev()</a>,\n");
      classDescription.append("<a href=\"#first()\">first()</a>, and <a href=\"#last()\">last()</a> functions.\n");

      //Write the comments for the beginning of the program
      writeJavaDocComments(out, classDescription.toString(), "", null, null, null);

      //Write the class definition
      out.println("public class " + getCollectionClassName() + "{");
      out.println("");

      // Members are indented one level inside the generated collection class.
      tabs++;

      //Write member variables
      writeMemberVariables4Collection(out);
      out.println("");

      //Write constructor
      writeConstructor4Collection(out);

      //Write next, prev, first ..functions
      writeCollectionFirst(out);
      // From here on the writers use collectionVectorName, which writeMemberVariables4Collection
      // set above, so those calls must stay in this order.
      writeCollectionGetCount(out);
      writeCollectionGetData(out);
      writeCollectionLast(out);
      writeCollectionNext(out);
      writeCollectionPrev(out);

      tabs--;
      out.println("}");
    }

    /**
     * Writes the code for the collection first function
     * @param out PrintWriter
     */
    protected void writeCollectionFirst(PrintWriter out){

      String seeAlso[] = {"#next", "#prev", "#last"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Moves the cursor to the first position.", "",
                           null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public void first(){");
      // first() does not check for emptiness; on an empty vector the cursor is still 0.
      out.println(indent() + "\tcurIndex = 0;");
      out.println(indent() + "}");
    }

    /**
     * Writes the code for the collection getCount function
     * @param out PrintWriter
     */
    protected void writeCollectionGetCount(PrintWriter out){

      String seeAlso[] = {"#next", "#prev", "#last", "#first", "#getData"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Fetches the number of records in the collection. \n" +
                "Must call the fetch function before calling this",
                "Returns the number of records.",
                null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public int getCount(){");
        tabs++;
        out.println(indent() + "return " + collectionVectorName + ".size();");
        tabs--;
      out.println(indent() + "}");
    }

    /**
     * Writes the code for the collection getData function
     * @param out PrintWriter
     */
    protected void writeCollectionGetData(PrintWriter out){

      String seeAlso[] = {"#next", "#last", "#prev", "#first"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Fetches the " + dbClassName + " object at " +
                "current cursor location. \n",
                "True if successful",
                null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public " + getVOClassName() + " getData(){");
        tabs++;
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when curIndex is outside the
        // vector, for example on an empty collection or after last() on one.
        out.println(indent() + getVOClassName() + " tableObj = (" + getVOClassName() + ")" + collectionVectorName + ".elementAt(curIndex);");
        out.println(indent() + "return tableObj;");
        tabs--;
      out.println(indent() + "}");
    }

    /**
     * Writes the code for the collection last function
     * @param out PrintWriter
     */
    protected void writeCollectionLast(PrintWriter out){

      String seeAlso[] = {"#next", "#prev", "#last"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Moves the cursor to the last position.", "",
                           null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public void last(){");
      // For a vector of 3 this sets curIndex to 2; for an empty vector it sets it to -1.
      out.println(indent() + "\tcurIndex = " + collectionVectorName + ".size() - 1;");
      out.println(indent() + "}");
    }

    /**
     * Writes the code for the collection next function
     * @param out PrintWriter
     */
    protected void writeCollectionNext(PrintWriter out){

      String seeAlso[] = {"#next", "#prev", "#last"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Moves the cursor to the next position.", "",
                           null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public boolean next(){");
      tabs++;
      // The cursor only advances while another element remains. With size 3, next() at index 2
      // returns false and curIndex stays at 2.
      out.println(indent() + "if(curIndex < " + collectionVectorName + ".size() - 1){");
      out.println(indent() + "\tcurIndex++;");
      out.println(indent() + "\treturn true;");
      out.println(indent() + "}");
      out.println(indent() + "");
      out.println(indent() + "return false;");
      tabs--;
      out.println(indent() + "}");
    }

    /**
     * Writes the code for the collection prev function
     * @param out PrintWriter
     */
    protected void writeCollectionPrev(PrintWriter out){

      String seeAlso[] = {"#next", "#prev", "#last"};

      //Write JavaDoc for the function
      writeJavaDocComments(out, "Moves the cursor to the previous position.", "",
                           null, null, seeAlso);

      //Write function definition
      out.println(indent() + "public boolean previous(){");
      tabs++;
      // The cursor stops at 0; at that point previous() returns false and leaves it unchanged.
      out.println(indent() + "if(curIndex > 0){");
      out.println(indent() + "\tcurIndex--;");
      out.println(indent() + "\treturn true;");
      out.println(indent() + "}");
      out.println(indent() + "");
      out.println(indent() + "return false;");
      tabs--;
      out.println(indent() + "}");
    }

    /**
     * Writes Constructor for the object
     * @param out PrintWriter
     */
    protected void writeConstructor(PrintWriter out){

      writeJavaDocComments(out, "Create a value object.", "",
                             null, null, null);

      //Write the constructor
      out.println(indent() + "public " + getVOClassName() + "(){");
      tabs ++;
        // A new value object starts out not dirty.
        out.println(indent() + "dirty = false;");
      tabs--;

      out.println(indent() + "}");
    }

    /**
     * Writes Constructor for the collection object
     * @param out PrintWriter
     */
    protected void writeConstructor4Collection(PrintWriter out){

      writeJavaDocComments(out, "Constructor.", "",
                             null, null, null);

      //Write the constructor
      out.println(indent() + "public " + getCollectionClassName() + "(){");
      out.println(indent() + "}");
    }


    /**
     * Writes all the getter methods for the class
     */
    protected void writeGetStatements(PrintWriter out, TDBTable table){

      writeJavaDocComments(out, "Checks if this record has been modified since last update.", "Returns true if the record is dirty", null, null, null);
      // isDirty is written before the table getters that the superclass produces.
      out.println(indent() + "public boolean isDirty() {return dirty;}");

      super.writeGetStatements(out, table);
    }

    /**
     * Creates code for member variables specific to the collection class and
     * writes them to the output stream
     * @param out PrintWriter
     */
    protected void writeMemberVariables4Collection(PrintWriter out){

      //Create the vector name
      collectionVectorName = "v_" + pHolder.getTable().getTableNameAlias() +
                              "s";

      // With alias Order, the vector field set above is named v_Orders.
      out.println(indent() + "//Following variables are listed alphabetically");
      out.println(indent() + "protected    int        curIndex;     //Keeps track of the current index pointer in the vector");
      out.println(indent() + "protected    Connection dbConn;      //Database connection object.");
      out.println(indent() + "protected    Vector     " + collectionVectorName + "; //Vector that holds all table objects");
    }

    /**
     * Creates code for member variables and writes it to the output stream
     * @param out PrintWriter
     */
    protected void writeMemberVariables(PrintWriter out){
      String javaDocString;

      javaDocString = "Dirty field is set to true if the value of any " +
                      "field is changed.\nA creator of this object should " +
                      "call the setClean() method before passing on to a " +
                      "different tier/object.";

      writeJavaDocComments(out, javaDocString, "", null, null, null);

      // This dirty field is the one the generated constructor and isDirty() use.
      out.println(indent() + "protected    boolean     dirty;    //True if the record has been changed. ");

      //Write member variables for the table represented by the VO
      writeMemberVariableForTable(out, pHolder.getTable(), false);

      //Write the member variables for the associated tables
      writeMemberVariablesForAssociatedTable(out);
    }

    /**
     * Writes member variables specific to the associated table.
     * @param out PrintWriter
     */
    protected void writeMemberVariablesForAssociatedTable(PrintWriter out){
      //If user does not want to create code for relationships then return
      if(pHolder.getIncludeRelationships() == false)
          return;

      String javaDocString;
      TDBTable table = pHolder.getTable();
      StringBuffer line = new StringBuffer(512);
      // coll holds parents and coll1 holds dependents; they are checked and written separately,
      // parents first.
      AssociatedTableCollection coll = null, coll1;

      //Get collections for parents and dependents
      coll = table.getAssociatedParents(pHolder.getTableCollectionName());
      coll1 = table.getAssociatedDependents(pHolder.getTableCollectionName());

      //Check if parents are present
      if(coll == null || coll.getCount() <=0 ){
        //Do nothing
      } else{

        coll.first();
        do{

          //Get the value
          AssociatedTable pTable = coll.getData();

          String className = pHolder.getTemplateSpecificValue(SP_VO_FILE_NAME) +
                             pTable.getAssociatedParentObject().getTableNameAlias();
          javaDocString = "Holds a reference to " + className + ", which is returned " +
                          "by the getAssociated" + className + "() method";
          writeJavaDocComments(out, javaDocString, "Returns null if no data has been added yet.", null, null, null);

          // The buffer is reused, so clearing it keeps the previous declaration from being printed
          // again.
          line.setLength(0);
          line.append(indent()).append("protected ").append(className);
          // This must match the name used by writeAssociatedParents (true marks a parent).
          line.append(" ").append(createAssociatedObjectVariableName(pTable, true));
          line.append(" = null;");

          out.println(line.toString());

        //Continue until the end of the collection
        } while(coll.next());
      }

      // Check if any dependents are present
      if(coll1 == null || coll1.getCount() <=0 ){
        //Do nothing
      } else{

        //Write member variables for children objects
        coll1.first();
        do{

          //Get the value
          AssociatedTable pTable = coll1.getData();
          // Dependent members are typed as the collection class, which matches the return type of
          // writeAssociatedDependents.
          String className = pHolder.getTemplateSpecificValue(SP_VO_FILE_NAME) +
                             pTable.getAssociatedChildObject().getTableNameAlias() +
                             pHolder.getTemplateSpecificValue(SP_COLLECTION_SUFFIX);

          javaDocString = "Holds a reference to " + className + ", which is returned " +
                          "by the getAssociated" + className + "() method";
          writeJavaDocComments(out, javaDocString, "Returns null if no data has been added yet.", null, null, null);
          line.setLength(0);
          line.append(indent()).append("protected ").append(className).append(" ");
          line.append(createAssociatedObjectVariableName(pTable, false)).append(" = null;");

          out.println(line.toString());

        //Continue until the end of the collection
        } while(coll1.next());
      }
    }
}
