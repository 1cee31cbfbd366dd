package com.evveza.util.codegen;

import com.evveza.util.OrderedMap;
import com.evveza.util.TGlob;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
import com.evveza.util.db.TDBTable;
import com.evveza.util.exception.TIndusException;
import com.evveza.util.logging.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * This is the base class that provides several utility functions that generate code for
 * well defined, well known, and well understood parts of classes.
 */
public abstract class CodeGenerator implements ITemplateSpecificParamHolder {

    /**
     * public constants used to define a cursor
     */
    public final int DYNAMIC_CURSOR = 2;

    /**
     * Used to check if a field does not apply.
     */
    protected final int NOT_APPLICABLE = 0;

    /**
     * public constants used to define a cursor
     */
    public final int STATIC_CURSOR = 1;

    /**
     * The current version number.
     */
    protected final String currentVersionNumber = "1.1";

    /**
     * Used by checkForNullCollection as the name of the collection variable in the generated code.
     */
    protected String collectionVectorName;
    protected int cursorType;
    protected String dbClassName;
    protected Connection dbConn;
    protected ParamHolder pHolder;

    /**
     * Number of tabs written by <code>indent()</code>.
     */
    protected int tabs;
    /**
     * Inserted verbatim after "from" in the generated max() query.
     */
    protected String tableNameInQueries;
    protected Vector primaryKeys;

    /**
     * Generates code that checks whether the collection vector is null and
     * returns with the given statement if it is.
     * @param out The <code>PrintWriter</code> stream to write data to
     * @param returnString The statement written when the collection is null
     */
    protected void checkForNullCollection(PrintWriter out, String returnString) {
        // collectionVectorName must be set before this runs, or the generated test reads "if(null
        // == null)".
        out.println(indent() + "//First check if this method is called before fetch.");
        out.println(indent() + "if("+collectionVectorName+" == null)");
        // returnString is given without a semicolon. "return false" becomes "\treturn false;"
        // followed by a blank line from the embedded \n.
        out.println(indent() + "\t" + returnString + ";\n");
    }

    /**
     * Only the connection is set here. tabs starts at 0, and pHolder and the name fields must be
     * assigned by subclasses.
     */
    public CodeGenerator(Connection dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * This function is used to figure out if a supplied data type can hold
     * NULLs or not. The describing word, "Nullable" from getColumns function
     * from DatabaseMetaData is not trust worthy. This boolean returns true if
     * the calling function has to add code to set NULL values for this field.
     * The function returns true in case of those fields where there is no such
     * concept as "Null". This way the calling function can follow the same patter
     * accross data types.
     * @param sqlType The <code>sqlType</code> is the data type to find out
     * @return A boolean indicating true or false
     */
    protected boolean areNullsAllowedForThisType(short sqlType) {
        // This always returns true here, so writePStmtParameters always emits a setNull guard. If
        // an override returns false, the generated unwrap call such as id.intValue() runs on a
        // null wrapper and throws NullPointerException.
        return true;
    }

    /**
     * This is a shortcut function. When this is called, it'll actually find the
     * fields and write "rs.getString("fieldname") after "fieldname = " so that the
     * fields can be assigned from the result set. This is very useful, because
     * the code for this is very repetitive and can be automated.
     */
    protected String assignFieldValueFromResultSet() {
        // Equivalent to passing false, so no org_ lines are written.
        return assignFieldValueFromResultSet(false);
    }

    /**
     * This is a shortcut function. When this is called, it'll actually find the
     * fields and write "rs.getString("fieldname") after "fieldname = " so that the
     * fields can be assigned from the result set. This is very useful, because
     * the code for this is very repetitive and can be automated.
     * @param writeOrg boolean to indicate whether to write both the org_ variables
     *  and the normal variables. Use this when initializing the database. This
     * variable is false by default when using the other
     * <code>assignFieldValueFromResultSet</code> call
     */
    protected String assignFieldValueFromResultSet(boolean writeOrg) {
        // pHolder must be assigned before this is called. The constructor only stores the
        // connection.
        TDBFieldCollection fields = pHolder.getTable().getFields();
        StringBuffer result = new StringBuffer();
        TDBField field=null;
        for(int i=0;i<fields.getCount(); i++)
        {
            try
            {
                // A field that cannot be read is skipped silently, with no line emitted and
                // nothing logged.
                field = fields.getByIndex(i);
                // Columns are read by name and assigned to the alias. An INTEGER column ID with
                // alias id gives `id =  new Integer(rs.getInt("ID"));`. getParamString supplies
                // the getter suffix.
                result.append(indent() + field.getColumnAlias() + " = " +
                    convertFromPrimative(field, "rs.get" + getParamString(field.getBindType()) +
                                    "(" + "\"" + field.getColumnName() + "\"" + ")") + ";\n");

                // The org_ copy is written after the field's own assignment, so it picks up the
                // value just read. Reversing the two lines would copy the old value.
                if(writeOrg && field.isPK())
                {
                    result.append(indent() + "org_" + field.getColumnAlias() + " = " + " this." +
                         field.getColumnAlias() + ";\n");
                }
            }
            catch(TIndusException ie)
            {}
        }
        return result.toString();
    }

    /**
     * Auto generates code that declares a local variable for a field and
     * assigns it from the <code>tableData</code> array.
     * @param out The <cde>PrintWriter</code> stream to write data to
     * @param field The Field to map from
     * @param colNum The column number that maps to this data value
     * @return The name of the declared variable, prefixed with a comma unless it is the first column
     */
    protected String assignLHSFieldValue(PrintWriter out, TDBField field, int colNum) {
        String tempStr;
        // A colNum above 0 makes the result start with ", ", which lets callers concatenate the
        // returned names into an argument list. colNum is also the zero-based index into
        // tableData.
        String retValue="";

        //If this is not the first one, then prepend the return value with a comma
        if(colNum > 0)
            retValue = ", ";

        switch(field.getBindType())
        {
            case Types.BIGINT:
                tempStr = "Long";
                // INTEGER column ID at colNum 2 gives "Integer v_ID = (Integer)tableData[2];" and
                // returns ", v_ID". Variable names come from the column name, not the alias.
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.BIT:
                tempStr = "Boolean";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.CHAR:
                tempStr = "String";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.DECIMAL:
            case Types.NUMERIC:
                tempStr = "java.math.BigDecimal";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.DOUBLE:
            case Types.FLOAT:
                tempStr = "Double";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.INTEGER:
                tempStr = "Integer";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.OTHER:
                tempStr = "Object";
                // OTHER is the only type assigned without a cast, since tableData elements are
                // already Objects.
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = " +
                "tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.REAL:
                tempStr = "Float";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.SMALLINT:
                tempStr = "Short";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.VARCHAR:
                tempStr = "String";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.DATE:
                tempStr = "Date";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.TIME:
                tempStr = "Time";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

            case Types.TIMESTAMP:
                tempStr = "Timestamp";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
                break;

             // Types not listed are cast to String.
             default:
                tempStr = "String";
                out.println(indent() + tempStr + " v_" + field.getColumnName() + " = (" + tempStr +
                ")tableData[" + colNum + "];");
                retValue += "v_" + field.getColumnName();
        }


        return retValue;
    }

    /**
     * Auto generates code that maps to getXXX on <code>ResultSet</code>
     * and wraps the primitive value in an object.
     * @param out The <cde>PrintWriter</code> stream to write data to
     * @param field The Field to map from
     * @param colNum The column number that maps to this data value
     * @return True if a line of code was written
     */
    protected boolean assignRHSFieldValue(PrintWriter out, TDBField field, int colNum) {
        // Only types read through a primitive getter get a line here. colNum goes straight into
        // ResultSet getters, which number columns from 1. JDBC returns 0 for SQL NULL from these
        // getters, so the wrapper built here is never null.
        switch(field.getBindType())
        {
            case Types.BIGINT:
                out.println(indent() + "obj = new Long(rs.getLong(" + colNum + "));");
                return true;

            // For these types, and for BIT and any unlisted type, nothing is written and false is
            // returned. The caller must fill obj another way.
            case Types.VARCHAR:
            case Types.CHAR:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.DECIMAL:
            case Types.NUMERIC:
                return false;

            case Types.DOUBLE:
            case Types.FLOAT:
                out.println(indent() + "obj = new Double(rs.getDouble(" + colNum + "));");
                return true;

            case Types.INTEGER:
                out.println(indent() + "obj = new Integer(rs.getInt(" + colNum + "));");
                return true;

            case Types.SMALLINT:
                out.println(indent() + "obj = new Short(rs.getShort(" + colNum + "));");
                return true;

            case Types.REAL:
                out.println(indent() + "obj = new Float(rs.getFloat(" + colNum + "));");
                return true;
        }
        return false;
    }

    /**
     * This will convert a string into the object equal of the given data
     * type. This function returns a string with the java code that would be
     * correct. Please note that the 'middle part' is the string inside a
     * casting method. Ex: "new Long([middlepart])"
     * @param sqlType The data type
     * @param middlePart The expression to convert
     */
    protected String convertDataTypeFromString(short sqlType, String middlePart) {
        // middlePart must be a Java expression that yields a String.
        switch(sqlType)
        {
            case Types.BIT:
                return "new Boolean(" + middlePart + ")";
            case Types.BIGINT:
                return "new Long(" + middlePart + ")";
            case Types.INTEGER:
                return "new Integer(" + middlePart + ")";
            case Types.SMALLINT:
                return "new Short(" + middlePart + ")";
            case Types.FLOAT:
            case Types.DOUBLE:
                return "new Double(" + middlePart + ")";
            case Types.REAL:
                return "new Float(" + middlePart + ")";

            case Types.DECIMAL:
            case Types.NUMERIC:
                // Fully qualified because the generated imports cover java.sql.* and
                // java.util.Vector but not java.math.
                return "new java.math.BigDecimal(" + middlePart + ")";

            case Types.BINARY:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
                // String.getBytes() with no argument encodes with the platform's default charset.
                return middlePart + ".getBytes()";

            case Types.CHAR:
            case Types.VARCHAR:
                return middlePart;

            case Types.DATE:
                return "java.sql.Date.valueOf(" + middlePart + ")";
            case Types.TIME:
                return "java.sql.Time.valueOf(" + middlePart + ")";
            case Types.TIMESTAMP:
                // Timestamp is left unqualified and resolves through the java.sql.* import that
                // writeImportStatements emits.
                return "Timestamp.valueOf(" + middlePart + ")";

            case Types.OTHER:
            case Types.CLOB:    //Non default types
            case Types.BLOB:
            // CLOB, BLOB, OTHER and unknown types pass the expression through unchanged.
            default:    //Default to string, because that will work in most cases
                return middlePart;
        }
    }

    /**
     * This will convert characters from a primative data type into the object
     * equal of that data type. Ex: int -> Integer, long -> Long. This function
     * returns a string with the java code that would be correct. Please note that
     * the 'middle part' is the string inside a casting method. Ex: "new Long([middlepart])"
     * The 'middlePart' here is the 'rs.get('currentField')' section
     * @param field The field whose data type is used
     * @param middlePart The expression to wrap
     */
    protected String convertFromPrimative(TDBField field, String middlePart) {
        // Wrapper results carry a leading space and pass-through results do not. INTEGER with
        // middlePart rs.getInt("ID") gives " new Integer(rs.getInt(\"ID\"))".
        switch(field.getBindType())
        {
            case Types.BIT:
                return " new Boolean(" + middlePart + ")";
            case Types.BIGINT:
                return " new Long(" + middlePart + ")";
            case Types.INTEGER:
                return " new Integer(" + middlePart + ")";
            case Types.SMALLINT:
                return " new Short(" + middlePart + ")";
            case Types.DOUBLE:
            case Types.FLOAT:
                return " new Double(" + middlePart + ")";
            case Types.REAL:
                return " new Float(" + middlePart + ")";
            case Types.BINARY:
            case Types.CHAR:
            case Types.DECIMAL:
            case Types.LONGVARBINARY:
            case Types.NUMERIC:
            case Types.VARBINARY:
            case Types.VARCHAR:
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
            case Types.OTHER:
            case Types.CLOB:    //Non default types
            case Types.BLOB:
            default:    //Default to string, because that will work in most cases
                return middlePart;
        }
    }

    /**
     * Returns the method call that converts a wrapper object to its primitive value.
     * @param field The field whose data type is used
     * @return The call, ex: ".longValue()", or an empty string
     */
    protected String convertToPrimative(TDBField field) {
        // The result is appended directly after a wrapper-typed member so it can be passed to a
        // primitive setter: setInt(n, id.intValue()).
        switch(field.getBindType())
        {
            case Types.BIT:
                return ".booleanValue()";
            case Types.BIGINT:
                return ".longValue()";
            case Types.INTEGER:
                return ".intValue()";
            case Types.SMALLINT:
                return ".shortValue()";
            case Types.DOUBLE:
            case Types.FLOAT:
                return ".doubleValue()";
            case Types.REAL:
                return ".floatValue()";
            // Types passed as objects, such as String, BigDecimal and dates, need no unwrapping,
            // so an empty string is returned.
            default:
                return "";
        }
    }

    /**
     * This function generates some initial methods that are mandatory in the
     * public class
     * @throws SQLException if any exception occurs Usually the exceptions are
     * generated from the JDBC driver.
     */
    public abstract void generateCode(ParamHolder pHolder)
      throws SQLException, IOException, TIndusException ;

    /**
     * Creates a comma separated value of field names used in a select query.
     * Call this function to generate something like "field1, field2, field3" etc
     * @param separator Not used; the fields are always separated by ", "
     * @param skipPk Primary key fields will be ignored if this option is true
     */
    protected String getFieldNames(TDBTable table, String separator,
        boolean skipPk, boolean skipAutoInc, boolean includeInSelect,
        boolean includeInInsert) {

        // The separator argument is ignored and ", " is always used. No isSupported check is made,
        // so every column that passes the flags is listed.
        StringBuffer result = new StringBuffer(512);
        TDBFieldCollection fields = table.getFields();
        boolean isFirst = true;

        // Here a false includeInSelect or includeInInsert is what filters out fields whose own
        // flag is false. true keeps every field.
        for(int i=0; i<fields.getCount(); i++)
        {
            TDBField field = null;
            try
            {
                field = fields.getByIndex(i);
            }
            catch(TIndusException ie)
            {
                // A field that cannot be read is left out of the list, and the loop goes on with
                // the next index.
                ie.printStackTrace();
                continue;
            }

            //If primary key is set and this is a pk field, then skip to next
            if((skipPk && field.isPK()))
                continue;

            //If autoInc is set and this is an auto inc field, then skip to next
            if(skipAutoInc && field.isAutoInc())
                continue;

            //If includeInSelect is false, skip fields not included in select
            if(!includeInSelect && field.getIncludeInSelect() == false)
                continue;

            //If includeInInsert is false, skip fields not included in insert
            if(!includeInInsert && field.getIncludeInInsert() == false)
                continue;

            // isFirst only changes when a name is appended. Skipping the first fields still gives
            // "B, C" with no leading comma.
            if(isFirst)
            {
                result.append(field.getColumnName());
                isFirst = false;
            }
            else
            {
                result.append(", ").append(field.getColumnName());
            }
        }

        return result.toString();
    }

    /**
     * This function returns the list of fields in a string, separated with comma.
     * @param table
     * @param includeInSelect Check the field <i>includeInSelect</i> for each field and include
     * them
     * @param includeInInsert Check the field <i>includeInInsert</i> for each field and include
     *  them
     * @return The list of fields.
     */
    protected String getFieldsNameAliasOnly(TDBTable table, boolean includeInSelect,
        boolean includeInInsert) {

        // Auto-inc fields are always left out, and no types are written.
        return getFieldsTypeAndNameAlias(table, false, false, includeInSelect, includeInInsert);
    }

    /**
     * Get fields of the table along with the column alias name set.
     * @param table
     * @return the String equal of a Java class column declaration.
     */
    protected String getFieldsTypeAndName(TDBTable table,
        boolean includeInSelect, boolean includeInInsert) {

        // Auto-inc fields are always left out, and each name is preceded by its Java type.
        return getFieldsTypeAndNameAlias(table, false, true, includeInSelect, includeInInsert);
    }

    /**
     * This funciton returns the list of fields in the table along with
     * their type and alias name.
     * @param table
     * @param includeAutoInc
     * @param includeType Include the type of field
     * @param includeInSelect
     * @param includeInInsert
     * @return the String equal of a Java class column declaration.
     */
    protected String getFieldsTypeAndNameAlias(TDBTable table, boolean includeAutoInc,
        boolean includeType, boolean includeInSelect, boolean includeInInsert) {

        TDBFieldCollection fields = table.getFields();
        boolean isFirst = true;
        StringBuffer line = new StringBuffer();

        // The collection is walked by cursor: first(), then getData() and next(). The loop runs
        // getCount() times, so every path through the body, including each continue, must call
        // next() exactly once. Otherwise fields are read twice or never.
        fields.first();
        try
        {
            for(int i=0; i<fields.getCount(); i++)
            {
                TDBField field = fields.getData();
                if(includeAutoInc == false && field.isAutoInc())
                {//Skip if autoinc and not included
                    fields.next();
                    continue;
                }
                // The flag sense here is the reverse of getFieldNames. true means "filter out
                // fields whose own flag is false", and false keeps every field.
                if(includeInSelect && field.getIncludeInSelect() == false)
                {//Skip if not selected and needed
                    fields.next();
                    continue;
                }
                if(includeInInsert && field.getIncludeInInsert() == false)
                {//Skip if not inserted and needed
                    fields.next();
                    continue;
                }

                if(isSupported(field.getDataType()) == false)
                {//Skip if unsupported type
                    fields.next();
                    continue;
                }

                String typeName;
                // Without a type the name part still gets its leading space. Aliases id and name
                // give " id,  name"; with types they give "Long id, String name".
                if(includeType)
                    typeName = field.getJavaDataType();
                else
                    typeName = "";

                // isFirst is cleared only when a field is actually appended. Skipped leading
                // fields therefore never cause a leading comma.
                if(isFirst)
                {
                    isFirst = false;
                    line.append("" + typeName + " " + field.getColumnAlias());
                }
                else
                {
                    line.append(", " + typeName + " " + field.getColumnAlias());
                }

                fields.next();
            }
        }
        catch(TIndusException ie)
        {
            // Any exception ends the walk. The fields appended so far are returned, and the error
            // is logged at level 40000.
            Logger.log(40000, this, ie.getMessage(), ie);
        }
        return line.toString();
    }

    /**
     * Returns the type part of a "set<i>Paramater Type</i>" call, ex: "Long"
     * for setLong.
     * @param sqlType The sql type is needed to get the data type
     * @return A string.
     */
    protected String getParamString(short sqlType) {
        // The result is concatenated onto "set" or "get", so it must match a PreparedStatement or
        // ResultSet method suffix: "Int" not "Integer", and "Bytes", "Timestamp".
        switch(sqlType)
        {
            case Types.BIGINT:
                return "Long";
            case Types.BIT:
                return "Boolean";
            case Types.BINARY:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
                return "Bytes";
            case Types.CHAR:
            case Types.VARCHAR:
                return "String";
            case Types.DECIMAL:
            case Types.NUMERIC:
                return "BigDecimal";
            case Types.DOUBLE:
            case Types.FLOAT:
                return "Double";
            case Types.INTEGER:
                return "Int";
            case Types.SMALLINT:
                return "Short";
            case Types.REAL:
                return "Float";
            case Types.DATE:
                return "Date";
            case Types.TIME:
                return "Time";
            case Types.TIMESTAMP:
                return "Timestamp";
            case Types.CLOB:
                return "Clob";
            case Types.BLOB:
                return "Blob";
            case Types.OTHER:
                return "Object";
            default:
                // Unknown types are bound and read as strings.
                return "String";
        }
    }

    /**
     * Gets a vector of fields that are part of the PKs.
     * @param table The table to get PK fields of
     * @return Returns a vector of fields that are part of the PKs.
     */
    protected Vector getPKFields(TDBTable table) {
        // Holds 10 elements at first and grows by 10 at a time.
        Vector retValue = new Vector(10, 10);
        TDBFieldCollection fields = table.getFields();

        try
        {
            fields.first();
            for(int i=0; i<fields.getCount(); i++)
            {
                // getData() is called twice with no next() in between, so both calls return the
                // same field.
                if(fields.getData().isPK())
                {
                    retValue.addElement(fields.getData());
                }
                fields.next();
            }
        }
        catch(TIndusException ie)
        {
            // On an exception, the PK fields collected so far are returned.
            Logger.log(40000, this, ie.getMessage(), ie);
        }

        return retValue;
    }

    /**
     * This returns the list of fields in the table along with
     * their type and alias name.
     * This gets only those fields that make up the primary key
     * @param includeType Include the type of field
     * @return the String equal of a Java class column declaration
     */
    protected String getPKFieldsTypeAndName(TDBTable table, boolean includeType) {
        return getPKFieldsTypeAndName(table, includeType, ", ");
    }

    /**
     * This returns the list of fields in the table along with
     * their type and alias name.
     * This gets only those fields that make up the primary key
     * @param table The table to get PK fields type and name of
     * @param includeType Include the type of field
     * @param separator The String used to separate table fields
     * @return the String equal of a Java class column declaration
     */
    protected String getPKFieldsTypeAndName(TDBTable table, boolean includeType,
        String separator) {

        TDBFieldCollection fields = table.getFields();
        boolean isFirst = true;
        StringBuffer line = new StringBuffer();

        fields.first();
        try
        {
            for(int i=0; i<fields.getCount(); i++)
            {
                TDBField field = fields.getData();

                // Every skip must still call next(), for the same cursor reason as in
                // getFieldsTypeAndNameAlias.
                if(field.isPK() == false)
                {//Skip if not pk
                    fields.next();
                    continue;
                }

                if(isSupported(field.getDataType()) == false)
                {//Skip if unsupported type
                    fields.next();
                    continue;
                }

                String typeName;
                if(includeType)
                    typeName = field.getJavaDataType();
                else
                    typeName = "";

                if(isFirst)
                {
                    isFirst = false;
                    line.append("" + typeName + " " + field.getColumnAlias());
                }
                else
                {
                    // separator goes before the type name. With includeType false and ", " the
                    // output is " id,  seq".
                    line.append(separator + typeName + " " + field.getColumnAlias());
                }

                fields.next();
            }
        }
        catch(TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }
        return line.toString();
    }

    /**
     * This function returns a string of '?' marks where '?' refers to a prepared
     * statement parameter.
     * @param count The number of '?' marks. These are the same number as
     * parameters that will be generated.
     * @return A string.
     */
    protected String getQuestionMarks(int count) {
        // A single mark keeps a trailing space and longer lists do not. 1 gives "? " and 3 gives
        // "?, ?, ?". Zero or a negative count gives "".
        if(count == 1)
            return "? ";

        StringBuffer retValue = new StringBuffer(128);

        //Start a sequence
        for(int i=0; i<count; i++)
        {
            // Only the last mark omits the ", ".
            if(i == count-1)
            {//The last '?' gets no trailing comma.
                retValue.append("?");
            }
            else
                retValue.append("?, ");
        }

        return retValue.toString();
    }

    public abstract OrderedMap getSpecificParams(String hashName);

    /**
     * Gets the equivalent SQL type (definition taken from <code>Types</code>).
     * This is the name of the type. Ex: TInteger returns "Types.INTEGER"
     * @param sqlType The data type to find out the name of.
     * @return The name of the data type.
     */
    protected String getSQLTypeString(short sqlType) {
        switch(sqlType)
        {
            case Types.BIGINT:
                return "Types.BIGINT";
            case Types.BINARY:
                return "Types.BINARY";
            case Types.BIT:
                return "Types.BIT";
            case Types.CHAR:
                return "Types.CHAR";
            case Types.DATE:
                return "Types.DATE";
            case Types.DECIMAL:
                return "Types.DECIMAL";
            case Types.DOUBLE:
                return "Types.DOUBLE";
            case Types.OTHER:
                return "Types.OTHER";
            case Types.FLOAT:
                return "Types.FLOAT";
            case Types.INTEGER:
                return "Types.INTEGER";
            case Types.LONGVARBINARY:
                return "Types.LONGVARBINARY";
            case Types.NUMERIC:
                return "Types.NUMERIC";
            case Types.REAL:
                return "Types.REAL";
            case Types.SMALLINT:
                return "Types.SMALLINT";
            case Types.TIME:
                return "Types.TIME";
            case Types.TIMESTAMP:
                return "Types.TIMESTAMP";
            case Types.VARCHAR:
                return "Types.VARCHAR";
            case Types.VARBINARY:
                return "Types.VARBINARY";
            case Types.CLOB:
                return "Types.CLOB";
            case Types.BLOB:
                return "Types.BLOB";
            default:
                // Unknown types fall back to Types.CHAR, which is what the generated setNull call
                // uses for them.
                return "Types.CHAR";
        }
    }

    /**
     * This function returns the directory that contains the templates. The
     * program uses the following lookup.<br>
     *  If the property variable "TemplateDir" is set, then its used as the
     * template, else the default directory "user.dir/templates/" is used.
     */
    protected String getTemplateDir()
    {
        if(System.getProperties().getProperty("TemplateDir") != null)
            return System.getProperties().getProperty("TemplateDir") + "/";
        else
            return System.getProperties().getProperty("user.dir") + "/templates/";
    }

    /**
     * Gets a class name that is defined by this data type.
     * @param sqlType The data type to find out the name of.
     * @return The name of the java class.
     */
    protected String getTypeString2(short sqlType) {
        switch(sqlType)
        {
            case Types.BIGINT:
                return "Long";
            case Types.VARCHAR:
            case Types.CHAR:
                return "String";
            case Types.DECIMAL:
            case Types.NUMERIC:
                // Qualified for the same reason as in convertDataTypeFromString: java.math is not
                // imported by the generated file.
                return "java.math.BigDecimal";
            case Types.BIT:
                return "Boolean";
            case Types.INTEGER:
                return "Integer";
            case Types.SMALLINT:
                return "Short";
            case Types.FLOAT:
            case Types.DOUBLE:
                return "Double";
            case Types.REAL:
                return "Float";
            case Types.BINARY:
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
                return "byte[]";
            case Types.DATE:
                return "java.sql.Date";
            case Types.TIME:
                return "java.sql.Time";
            case Types.TIMESTAMP:
                return "Timestamp";
            case Types.OTHER:   //A non default type
                return "Object";
            case Types.BLOB:
                return "Blob";
            case Types.CLOB:
                return "Clob";
            default:
            {
                // Known unsupported types get an extra level-30000 log entry naming them. Every
                // unmatched type then gets the level-10000 entry and becomes String.
                if(sqlType == Types.ARRAY)
                    Logger.log(30000, this, "Unsupported data type encounted: ARRAY");
                else if(sqlType == Types.DISTINCT)
                    Logger.log(30000, this, "Unsupported data type encounted: DISTINCT");
                else if(sqlType == Types.JAVA_OBJECT)
                    Logger.log(30000, this, "Unsupported data type encounted: JAVA_OBJECT");
                else if(sqlType == Types.NULL)
                    Logger.log(30000, this, "Unsupported data type encounted: NULL");
                else if(sqlType == Types.OTHER)
                    Logger.log(30000, this, "Unsupported data type encounted: OTHER");
                else if(sqlType == Types.REF)
                    Logger.log(30000, this, "Unsupported data type encounted: REF");
                else if(sqlType == Types.STRUCT)
                    Logger.log(30000, this, "Unsupported data type encounted: STRUCT");
                Logger.log(10000, this, "Could not find a type. Therefore, returning a string. Type is: " + sqlType);
                return "String";
            }
        }
    }

    /**
     * Gets a number of tab as defined by tabs and return a StringBuffer.
     * @return a string full of tabs
     */
    protected String indent() {
        StringBuffer buf = new StringBuffer();
        // Callers raise tabs before emitting nested lines and lower it afterwards, and the two
        // must stay balanced. Zero or a negative count gives an empty string.
        for(int i=0;i<tabs;i++) buf.append('\t');
        return new String(buf);
    }

    /**
     * Checks if a given data type is suppored by the this. Returns true if
     * it is supported.
     * @param type The type to check for support
     * @return True if supported
     */
    protected boolean isSupported(short type) {
        // Only these six types are rejected. CLOB, BLOB, OTHER and any unknown code count as
        // supported.
        switch(type)
        {//Case where the system won't work correctly
            case Types.ARRAY:
            case Types.JAVA_OBJECT:
            case Types.DISTINCT:
            case Types.STRUCT:
            case Types.NULL:
            case Types.REF:
                return false;
        }
        return true;
    }

    /**
     * Returns a comma separated list for how many params were used. If the number
     * is 3, this will return "null, null, null". Where "nulls"
     * map to parameters.
     * @param count The number of arguments to print.
     * @return A String with the comma separated "null" values
     */
    protected String printNulls(int count) {

        StringBuffer nullString = new StringBuffer(255);

        // 3 gives "null, null, null". Zero or a negative count gives "".
        for(int i=0; i<count; i++)
        {
            if(i==0)
                nullString.append("null");
            else
                nullString.append(", null");
        }

        return nullString.toString();
    }

    /**
     * Writes a line in the .java file that is "//===========". This can be used
     * to separate functions
     * @param out The <cde>PrintWriter</code> stream to write data to
     */
    protected void printSeparator(PrintWriter out)
    {
        out.println(indent() + "//==========================================================================");
    }

    /**
     * This method lets the caller easily create a set of commands to reset the
     * org_ fields of the primary key fields.
     * @return The statements of reseting the fields.
     */
    protected String resetOriginals(TDBTable table)
    {
        // Output written before an exception is kept. The exception is printed and what was built
        // so far is returned.
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        //Now call the function that knows how to write the components of the collection
        try
        {
            resetOriginals(printWriter, table);
        }
        catch(TIndusException ie)
        {
            ie.printStackTrace();
        }

        return writer.toString();

    }

    /**
     * This function will create a set of commands for reseting the org_ fields
     * in the variable set.
     * @param out The stream to write data to
     * @param table The table whose primary key fields are reset
     * @throws TIndusException Thrown when reading the fields fails
     */
    protected void resetOriginals(PrintWriter out, TDBTable table)
       throws TIndusException
    {
        // Cursor walk, so next() runs on every iteration, PK or not.
        table.getFields().first();
        for(int i=0;i<table.getFields().getCount(); i++)
        {
            TDBField field = table.getFields().getData();
            if(field.isPK())
            {
                // Copies the current key into org_ so later updates and deletes that use useOrg
                // match the stored row.
                out.println(indent() + "org_" + field.getColumnAlias() + " = " +
                    field.getColumnAlias() + ";");
            }
            table.getFields().next();
        }
    }

    /**
     * This method lets the caller easily call a set of function call assignments to
     * values. This is very useful in contructors where variables are set from the
     * argument lists and in inserting prepared statement assignments.
     * @param table The table to write assignment strings for
     * @param includeAutoInc Writes assignment statements for auto inc fields
     * @param includeInSelect Check the field <i>includeInSelect</i> for each field and include
     * them
     * @param includeInInsert Check the field <i>includeInInsert</i> for each field and include
     * then
     * @return the assignment string need for the fields
     */
    protected String writeAssignmentStrings(TDBTable table, boolean includeAutoInc,
        boolean includeInSelect, boolean includeInInsert)
    {
        // The string versions wrap the stream versions around a StringWriter and return whatever
        // was written.
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);


        //Now call the associated function for writing the assignment statements
        writeAssignmentStrings(printWriter, table, includeAutoInc, includeInSelect, includeInInsert);

        return writer.toString();
    }

    /**
     * This method lets the caller easily call a set of function call assignments to
     * values. This is very useful in contructors where variables are set from the
     * argument lists and in inserting prepared statement assignments.
     * @param out The stream to write data to<br>
     * @param table The table to write assignment strings for
     * @param includeAutoInc Writes assignment statements for auto inc fields
     * @param includeInSelect Check the field <i>includeInSelect</i> for each field and include
     * them
     * @param includeInInsert Check the field <i>includeInInsert</i> for each field and include
     * then
     */
    protected void writeAssignmentStrings(PrintWriter out, TDBTable table,
        boolean includeAutoInc, boolean includeInSelect, boolean includeInInsert)
    {
        TDBFieldCollection fields = table.getFields();
        StringBuffer line = new StringBuffer(2048);

        try
        {
            // Use the same flags as the matching getFieldsTypeAndNameAlias call, so the generated
            // assignments line up with the generated parameter list.
            for(int i=0; i<fields.getCount(); i++)
            {
                TDBField field = fields.getByIndex(i);
                if(includeAutoInc == false && field.isAutoInc())
                {//Skip if autoinc and not included
                    fields.next();
                    continue;
                }
                if(includeInSelect && field.getIncludeInSelect() == false)
                {//Skip if not selected and needed
                    fields.next();
                    continue;
                }
                if(includeInInsert && field.getIncludeInInsert() == false)
                {//Skip if not inserted and needed
                    fields.next();
                    continue;
                }

                if(isSupported(field.getDataType()) == false)
                {//Skip if unsupported type
                    fields.next();
                    continue;
                }

                //write out the members
                line.append(indent()).append("this."+field.getColumnAlias() + " = " +
                    field.getColumnAlias() + ";\n");
            }
        }
        catch(TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }

        // Everything is buffered and printed with one println, so a trailing blank line follows
        // the assignments. Nothing is printed before an exception is logged.
        out.println(line.toString());
    }

    /**
     * This function writes get statements for all the fields in the
     * table. This newly created string is then merged with the main.
     * The default parameters would cause the function to write out every
     * field in the table.
     * @param table The table to generate Get statements for
     * @return Returns a string with the getStatements in them
     */
    protected String writeGetStatements(TDBTable table)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        writeGetStatements(printWriter, table);
        return writer.toString();
    }

    /**
     * Sets tableNameInQueries from pHolder, which must be set first: the table's full name when
     * the user asks for the schema in the SQL, otherwise its bare name.
     */
    protected void setTableNameInQueries()
    {
        if(pHolder.getIncludeSchema())
            tableNameInQueries = pHolder.getTable().getFullName();
        else
            tableNameInQueries = pHolder.getTable().getTableName();
    }

    /**
     * <i>writeCodeForNewInsertedAutoNum</i> generates the auto numbered field after
     * inserting a record.
     * @param table The db table to write 'newly inserted autonum' fields of
     * @return Returns a string with a code segment that populates the number
     */
    protected String writeCodeForNewInsertedAutoNum(TDBTable table)
    {
        StringBuffer lines = new StringBuffer(512);
        TDBField autoIncField;
        // A newline is returned even when the table has no auto-inc field, so the result is never
        // empty.
        lines.append("\n");

        //If there was an auto number fields involved, then I will need to
        //get the next auto number. This can be found by selecting the max of
        //auto number field and getting the the value.
        if(table.getFields().isAutoIncPresent())
        {
            // Only the single field from getAutoIncField is read back.
            autoIncField = table.getFields().getAutoIncField();
            lines.append("\n");
            // The generated locals stmt, rs and sqlstr are declared here. The surrounding
            // generated method must not already declare variables with those names. It must also
            // have a dbConn in scope.
            lines.append(indent()).append("Statement stmt;\n");
            lines.append(indent()).append("ResultSet rs;\n");
            lines.append("\n");
            lines.append("\n");
            lines.append(indent()).append("//Now get the maximum value of the " +
                autoIncField.getColumnName()).append("\n");
            // The generated code recovers the new key by selecting max() of the auto-inc column.
            // tableNameInQueries must be set before this is called. The column name is used in the
            // query and the alias in the assignment.
            lines.append(indent()).append("String sqlstr = \"select max(" +
                autoIncField.getColumnName() + ") from " + tableNameInQueries + "\";\n");
            lines.append(indent()).append("stmt = dbConn.createStatement();\n");
            lines.append(indent()).append("rs = stmt.executeQuery(sqlstr);\n");
            lines.append(indent()).append("if(rs.next())\n");
            // The generated line reads column 1 of the result, e.g. "id =  new
            // Long(rs.getLong(1));". The double space comes from convertFromPrimative's leading
            // space.
            lines.append(indent()).append("    " + autoIncField.getColumnAlias() + " = " +
                convertFromPrimative(autoIncField, "rs.get" + getParamString(autoIncField.getBindType()) +
                        "(1)") + ";\n");

            lines.append("\n");
            lines.append("\n");
            lines.append(indent()).append("rs.close();\n");
            lines.append(indent()).append("stmt.close();\n");

        }

        return lines.toString();
    }

    /**
     * Generates the line of code needed to commit a transaction and
     * set autocommit to true.
     * @return A string with the lines of code needed to commit a transaction.
     */
    protected String writeCommitTransaction()
    {
        StringBuffer lines = new StringBuffer(512);
        try
        {
            // Whether transaction code is emitted is decided once, at generation time, from the
            // generator's own connection. The generated class does not check this again at run
            // time.
            boolean ret = dbConn.getMetaData().supportsTransactions();
            if(ret == true)
            {
                lines.append(indent()).append("//Commit the transaction and set Autocommit back to automatic.\n");
                lines.append(indent()).append("dbConn.commit();\n");
                lines.append(indent()).append("dbConn.setAutoCommit(true);\n");
                return lines.toString();
            }
            else
                return " ";
        }
        catch(SQLException se)
        {
            // A single space, never null or empty, is returned when transactions are unsupported
            // or the metadata call fails. Callers can concatenate the result unconditionally.
            return " ";
        }
    }

    /**
     * This function writes get statements for all the fields in the
     * table. This newly created string is then merged with the main.
     * The default parameters would cause the function to write out every
     * field in the table.
     * @param out The stream to write data inside of.
     * @param table The table to generate Get statements for
     */
    protected void writeGetStatements(PrintWriter out, TDBTable table)
    {
        TDBFieldCollection fields = table.getFields();
        try
        {
            // Each iteration reads the current field several times, and advances only after the
            // getter text is built.
            fields.first();
            for(int i=0;i<fields.getCount(); i++)
            {
                //Write only those fields that are supported
                if(isSupported(fields.getData().getDataType()) == false)
                {
                    table.getFields().next();
                    continue;
                }

                StringBuffer line = new StringBuffer(256);

                //Write the getter documentation
                writeJavaDocComments(out, "Gets the value for " + fields.getData().getColumnAlias(),
                    "Returns the field value", null, null, null);
                // The Javadoc has already gone to out directly, so it precedes this method text,
                // which is printed at the end of the iteration.
                line.append(indent() + "public ");
                line.append(fields.getData().getJavaDataType()+ " ");
                line.append(fields.getData().getGetterName()+"(){\n");

                // The body is indented one level deeper than the method line.
                tabs++;
                line.append(indent() + "return ").append(fields.getData().getColumnAlias())
                    .append(";\n");
                tabs--;
                line.append(indent() + "}");
                fields.next();

                //Write this data inside of <code>out</code>
                out.println(line.toString());
            }
        }
        catch(TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }
    }

    /**
     * Writes the header comment block at the top of the generated file.
     * @param out The <cde>PrintWriter</code> stream to write data inside of.
     */
    protected void writeHeaderComments(PrintWriter out)
    {
         out.println("/* ");
         out.println(" *");
         out.println(" * Author:        DBArchitect version " + currentVersionNumber);
         out.println(" * Last Mofified: " + TGlob.formatDate(System.currentTimeMillis()));
         out.println(" * Company:       " + pHolder.getUserCompanyName());

         //Print multiple lines for comments if needed.
         String[] lines = TGlob.breakLines(pHolder.getHeaderComments());
         // The first comment line gets the "Comments:" label and later lines are aligned under it.
         // An empty array writes no Comments line.
         for(int i=0; i<lines.length; i++)
         {
             if(i == 0)
                 out.println(" * Comments:      " + lines[0]);
             else
                 out.println(" *                " + lines[i]);
         }

         out.println(" * ");
         out.println(" * ");
         out.println(" * It is highly recommended that you don't modify this class.");
         out.println(" * Instead create a new class that extends this.");
         out.println(" */");
         out.println("");
    }

    /**
     * Write JDBC import statements in this method
     * @param out The stream to write data inside of.
     */
    protected void writeImportStatements(PrintWriter out)
    {
        out.println("import java.sql.*;");
        out.println("import java.util.Vector;");
        out.println("");
    }

    /**
     * Writes JavaDoc comments to the file. Call this method when writing
     * function definitions and variable definition comments. This is the
     * JDK perscribed way for writing documentation of methods, fields
     * and variables and this is a good way to get free documentation from tools
     * like javadoc.
     * @param out The <cde>PrintWriter</code> stream to write data inside of.
     * @param description A description of the function or field
     * @param returnStr The specific return type. Leave empty String "" for no @return
     * comment
     * @param paramString The name of the params, as an array
     * @param throwString The name of exceptions thrown
     * @param seeString What to "see" next
     */
    protected void writeJavaDocComments(PrintWriter out, String description, String returnStr,
        String[] paramString, String[] throwString, String[] seeString)
    {
        // Every block is preceded by two blank lines, a separator and a generation timestamp line.
        out.println("");
        out.println("");
        printSeparator(out);
        out.println(indent() + "//Last modified on " + TGlob.formatDate(System.currentTimeMillis()) + " by DBArchitect");

        //Print multiple lines for comments if needed.
        String[] lines = TGlob.breakLines(description);
        if(lines != null)
        {
            for(int i=0; i<lines.length; i++)
            {
                if(i == 0)
                    out.println(indent() + "/**\t" + lines[i]);
                else
                    out.println(indent() + " *\t" + lines[i]);
            }
        }

        out.println(indent() + " *");
        if(paramString != null)
        {
            for(int i=0; i<paramString.length; i++)
            {
                out.println(indent() + " *\t@param\t" + paramString[i]);
            }
        }

        // returnStr must not be null, since trim() is called on it. An empty string leaves out
        // @return.
        if(returnStr.trim().length() > 0)
            out.println(indent() + " *\t@return\t" + returnStr);

        if(throwString != null)
        {
            for(int i=0; i<throwString.length; i++)
            {
                out.println(indent() + " *\t@throws\t" + throwString[i]);
            }
        }

        if(seeString != null)
        {
            for(int i=0; i<seeString.length; i++)
            {
                out.println(indent() + " *\t@see\t" + seeString[i]);
            }
        }

        out.println(indent() + " */");
    }

    /**
     * Generates and returns an HTML table used in JavaDoc class generation. The table in this
     * case shows every field in the table and whether its supported or not.
     */
    protected String writeJavaDocForTableFields()
    {
        return writeJavaDocForTableFields("");
    }

    /**
     * Generates and returns an HTML table used in JavaDoc class generation. The table in this
     * case shows every field in the table and whether its supported or not.
     * @param startWith The text with which to start every line with
     * @return Returns a string
     */
    protected String writeJavaDocForTableFields(String startWith)
    {
        // startWith prefixes every line, so passing " * " lets the table sit inside a Javadoc
        // block. The default adds nothing.
        StringBuffer classDescription = new StringBuffer(1024);

        //Write description and table
        classDescription.append(startWith).append("<br><br>The database table looks like:<br>\n");
        classDescription.append(startWith).append("<table width=\"100%\" border=\"1\" cellspacing=\"2\" cellpadding=\"2\">\n");
        classDescription.append(startWith).append("   <tr bgcolor=\"Black\">\n");
        classDescription.append(startWith).append("       <td><font color=\"White\"><b>Field Name</b></font></td>\n");
        classDescription.append(startWith).append("       <td><font color=\"White\"><b>Data type</b></font></td>\n");
        classDescription.append(startWith).append("       <td><font color=\"White\"><b>Supported</b></font></td>\n");
        classDescription.append(startWith).append("   </tr>\n");

        TDBFieldCollection fields = pHolder.getTable().getFields();
        try
        {
            for(int i=0; i<pHolder.getTable().getFields().getCount(); i++)
            {
                TDBField field = fields.getByIndex(i);
                String fieldName = field.getColumnName();
                // This is the database type name, not the Java type. Unsupported fields are still
                // listed, with "No".
                String dataType = field.getTypeName();
                String isSupported;
                if(isSupported(field.getDataType()))
                    isSupported = "Yes";
                else
                    isSupported = "No";
                classDescription.append(startWith).append("   <tr>\n");
                classDescription.append(startWith).append("       <td>").append(fieldName).append("</td>\n");
                classDescription.append(startWith).append("       <td>").append(dataType).append("</td>\n");
                classDescription.append(startWith).append("       <td>").append(isSupported).append("</td>\n");
                classDescription.append(startWith).append("   </tr>\n");
            }
         classDescription.append(startWith).append("</table>");
        }
        catch(TIndusException e)
        {
            e.printStackTrace();
        }
        return classDescription.toString();
    }

    /**
     * Writes all the fields of the supplied vector as member
     * variables.
     * @param table The table to write member variables from
     * @param writeOrgMembers Also write <code>org_</code> members for all primary keys
     * @return Returns a string with the variables in 'em.
     */
    protected String writeMemberVariableForTable(TDBTable table, boolean writeOrgMembers)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        writeMemberVariableForTable(printWriter, table, writeOrgMembers);
        return writer.toString();
    }

    /**
     * Writes all the fields of the supplied vector as member
     * variables.
     * @param out The stream to write data inside of.
     * @param table The table to write member variables from
     * @param writeOrgMembers Write the members org_<MemberName> too
     */
    protected void writeMemberVariableForTable(PrintWriter out, TDBTable table,
        boolean writeOrgMembers)
    {
        try
        {
            TDBFieldCollection fields = table.getFields();
            // Unsupported fields are logged and skipped but still advance the cursor.
            fields.first();

            //Now using the table name, get the data types and field names from the database
            for(int i=0; i<fields.getCount(); i++)
            {
                String line;

                //If the type isn't supported then ignore it
                if(isSupported(fields.getData().getDataType()) == false)
                {
                    Logger.log(30000, this, "An unsupported data type encountered: " +
                        fields.getData().getTypeName());
                    fields.next();
                    continue;
                }

                //Add a JavaDoc comment to every member variable found
                writeJavaDocComments(out, "Maps to the " + table.getTableName() + "(" +
                    fields.getData().getColumnName() + ").", "", null, null, null);

                //Write out the declaration string
                line = indent() + "protected    "; //Every data member is declared as protected
                line +=fields.getData().getJavaDataType() + " ";
                line += fields.getData().getColumnAlias() + ";";

                out.println(line);

                //Add the 'org_' field, if the field is a primary key field
                if(writeOrgMembers && fields.getData().isPK())
                {
                    // The org_ line carries an embedded newline and a second comment line, so it
                    // prints as two lines.
                    line = indent() + "protected    "; //Every data member is declared as protected
                    line +=fields.getData().getJavaDataType() + " org_";
                    line += fields.getData().getColumnAlias() +
                        ";   //Holds the original value of the field. \n";
                    line += "                                //Used in update and delete statements";

                    out.println(line);
                }

                fields.next();
            }
        }
        catch(TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }

    }

    /**
     * Writes the package name at the beginning of the declaration of the class
     * @param out The stream to write data inside of.
     */
    protected void writePackageName(PrintWriter out)
    {
        //Write package only if user supplied something other than nothing
        if(pHolder.getPackageName().length() == 0)
            return;

        // Reached only for a non-empty name. getPackageName() must not return null, since length()
        // is called on it first.
        out.println("package " + pHolder.getPackageName() + ";");
    }

    /**
     * Writes the prepared statement parameter assignments. This is used in
     * read, delete and write functions.
     * @param pkFields The vector containing the list of fields to write
     * parameters for; cannot be null.
     * @param sqlstr The SQL statement that is currently being constructed.
     * @param start The first number to start from. This means that if you had 5
     * fields generated, you would add 5 to start from 6.
     * @param createStatement Create the prepared Statement (as a string)
     * @param skipAutoInc To skip over the field that is an auto inc number
     * @param useOrg Use the original value of the data in the assignment despite
     * the type of opertation
     * @param includeInSelect Check the field <i>includeInSelect</i> for each field and include
     * them
     * @param includeInInsert Check the field <i>includeInInsert</i> for each field and include
     * then
     * @return The generated code
     */
    protected String writePStmtParameters(Vector pkFields, String sqlstr, int start,
        boolean createStatement, boolean useOrg, boolean skipAutoInc, boolean includeInSelect,
        boolean includeInInsert)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        writePStmtParameters(printWriter, pkFields, sqlstr, start, createStatement, useOrg, skipAutoInc,
            includeInSelect, includeInInsert);

        return writer.toString();
    }

    /**
     * Writes the prepared statement parameter assignments. This is used in
     * read, delete and write functions.
     * @param out The stream to write data inside of.
     * @param pkFields The vector containing the list of fields to write
     * parameters for; cannot be null.
     * @param sqlstr The SQL statement that is currently being constructed.
     * @param start The first number to start from. This means that if you had 5
     * fields generated, you would add 5 to start from 6.
     * @param createStatement Create the prepared Statement (as a string)
     * @param useOrg Use the orignal values in where clause, works just as well
     * in GetXML fields as well.
     * @param skipAutoInc To skip over the field that is an auto inc number
     * @param includeInSelect Check the field <i>includeInSelect</i> for each field and include
     * them
     * @param includeInInsert Check the field <i>includeInInsert</i> for each field and include
     * then
     * @return The number of fields used as parameters (not prepared statements)
     */
    protected int writePStmtParameters(PrintWriter out, Vector pkFields, String sqlstr,
        int start, boolean createStatement, boolean useOrg, boolean skipAutoInc,
        boolean includeInSelect, boolean includeInInsert)
    {
        int curIndex = 0;
        // sqlstr is pasted in as a Java expression, not quoted. Pass the name of a String variable
        // in the generated code, or a literal that already carries its quotes.
        if(createStatement)
            out.println(indent() + "pstmt = dbConn.prepareStatement(" + sqlstr + ");\n");

        StringBuffer line = new StringBuffer();


        // Parameter numbers are curIndex + start, and curIndex only grows for fields that are
        // written, so skipped fields leave no gaps. With start = 1 and three fields where the
        // second is auto-inc and skipAutoInc is set, the setters use indexes 1 and 2.
        for(int i=0; i<pkFields.size(); i++)
        {
            TDBField field = (TDBField)pkFields.elementAt(i);

            //If includeInSelect is set as true, then we can ignore the fields
            //that have includeInSelect false
            if(includeInSelect && field.getIncludeInSelect() == false)
                continue;

            //If includeInInsert is set as true, then we can ignore the fields
            //that have includeInInsert as false
            if(includeInInsert && field.getIncludeInInsert() == false)
                continue;

                //Skip the auto inc field if requested
                if(field.isAutoInc() && skipAutoInc)
                    continue;

                //This field is not suppored, so ignore it altogether
                if(isSupported(field.getDataType()) == false)
                    continue;

                //First put a null check, because most likely its required
                if(areNullsAllowedForThisType(field.getDataType()))
                {
                    // The guard and the setter are emitted as one Java statement, for example
                    // "if(id == null)  pstmt.setNull(1, Types.INTEGER); else \tpstmt.setInt(1,
                    // id.intValue());". The trailing "else " must stay directly before the setter
                    // text that follows.
                    line.append(indent() + "if(" + field.getColumnAlias() + " == null) ");
                    line.append(" pstmt.setNull(" + (curIndex+start) + ", " +
                        getSQLTypeString(field.getBindType()) + "); ");
                    line.append("else ");
                }

                // org_ members are declared only for primary key fields, and only when
                // writeMemberVariableForTable is called with writeOrgMembers set. So useOrg only
                // yields compiling code when pkFields holds primary key fields.
                if(useOrg)
                {
                    line.append(indent() + "pstmt.set" + getParamString(field.getBindType()) + "(" +
                            (curIndex+start) + ", "  + "org_" + field.getColumnAlias() +
                                convertToPrimative(field) + ");\n");
                }
                else
                {
                    line.append(indent() + "pstmt.set" + getParamString(field.getBindType()) + "(" +
                            (curIndex+start) + ", "  + field.getColumnAlias() +
                                convertToPrimative(field) + ");\n");
                }

                curIndex++;
        }

        //Now go through the list and write the lines
        out.println(line.toString());
        // Returns the count of parameters written, not the last index. A caller that binds more
        // parameters to the same statement passes start + this count as the next start: 5 fields
        // from start 1 means the next call starts at 6.
        return curIndex;
    }

    /**
     * Writes the code at the top of functions that modify the contents of
     * the collections
     * @param out The stream to write data inside of.
     * @param throwException Write code that throws an Exception, if this is set to
     * true. If this is set to false, a return is written
     */
    protected void writeReadOnlyStmt(PrintWriter out, boolean throwException)
    {
        // With throwException the generated method must declare Exception. Without it, it must
        // return boolean.
        out.println(indent() + "if(readOnly)");
        if(throwException)
            out.println(indent() + "    throw new Exception(\"Object is ReadOnly. You cannot modify the contents in this state.\");");
        else
            out.println(indent() + "    return false;");
    }

    /**
     * Generates the line of code needed to rollback a transaction and
     * set autocommit to true.
     * @return A string with the lines of code needed to rollback a transaction.
     */
    protected String writeRollbackTransaction()
    {
        StringBuffer lines = new StringBuffer(512);
        try
        {
            // Same contract as writeCommitTransaction: " " when transactions are unsupported or
            // the metadata lookup throws.
            boolean ret = dbConn.getMetaData().supportsTransactions();
            if(ret == true)
            {
                lines.append(indent()).append("//Commit the transaction and set Autocommit back to automatic.\n");
                lines.append(indent()).append("dbConn.rollback();\n");
                lines.append(indent()).append("dbConn.setAutoCommit(true);\n");
                return lines.toString();
            }
            else
                return " ";
        }
        catch(SQLException se)
        {
            return " ";
        }
    }

    /**
     * This function writes set statements for all the fields in the
     * table. This newly created string is then merged with the main.
     * The default parameters would cause the function to write out every
     * field in the table.
     * @param table The table to write setter statements for
     * @param writeClean Write the <code>setClean()</code> method. Set this to true
     * in the main class and false in any derived classes
     * @param writePk Write <code>set</code> statements for PK fields too
     * @return Returns a string with the statements in them
     */
    protected String writeSetStatements(TDBTable table, boolean writeClean, boolean writePk)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        writeSetStatements(printWriter, table, writeClean, writePk);
        return writer.toString();
    }

    /**
     * This function writes set statements for all the fields in the
     * table. This newly created string is then merged with the main.
     * The default parameters would cause the function to write out every
     * field in the table.
     * @param out The stream to write the get lines inside of.
     * @param table The table to write setter statements for
     * @param writeClean Write the <code>setClean()</code> method. Set this to true
     * in the main class and false in any derived classes
     * @param writePk Write <code>set</code> statements for PK fields too
     */
    protected void writeSetStatements(PrintWriter out, TDBTable table,
                                                boolean writeClean, boolean writePk)
    {
        TDBFieldCollection fields = table.getFields();
        // This Javadoc is written whether or not setClean itself is.
        writeJavaDocComments(out, "This function provides a way to explicitly mark this object clean.\n" +
            "An object becomes dirty when a value is changed.", "", null, null, null);
        if(writeClean)
        {
            out.println(indent() + "public void setClean() {");
            out.println(indent() + "    dirty = false;");
            out.println(indent() + "}");
        }

        try
        {
            fields.first();
            for(int i=0;i<fields.getCount(); i++)
            {
                //Write only those fields that are supported
                if(isSupported(fields.getData().getDataType()) == false)
                {
                    fields.next();
                    continue;
                }

                //If writePk is set to false, skip over PK fields
                if(writePk == false && fields.getData().isPK())
                {
                    // With writePk false, no setter is generated for key fields.
                    fields.next();
                    continue;
                }

                StringBuffer line = new StringBuffer(1024);
                String paramStr[] = {"New value for the field"};

                //Write the setter documentation
                writeJavaDocComments(out, "Sets the value for " +
                    fields.getData().getColumnAlias() + ". " +
                    "This method will also mark the object dirty. \nUser must call the post "
                    + "method to save it in the database", "", paramStr, null, null);
                line.append(indent() + "public void ");
                line.append(fields.getData().getSetterName() + "(");
                line.append(fields.getData().getJavaDataType() + " x){\n");

                // The assignment and the dirty flag go one level in, and tabs is restored before
                // the closing brace.
                tabs++;
                line.append(indent() + "this.").append(fields.getData().getColumnAlias() +
                    " = x;\n");

                // Only setters written for the main class mark the object dirty. Derived-class
                // setters just assign.
                if(writeClean)
                    line.append(indent() + "dirty = true;\n");

                tabs--;
                line.append(indent() + "}");
                fields.next();

                //Write this data inside of <code>out</code>
                out.println(line.toString());
            }
        }
        catch(TIndusException ie)
        {
            Logger.log(40000, this, ie.getMessage(), ie);
        }
    }

    /**
     * Generates the line of code needed to start a transaction and
     * set autocommit to false.
     * @return A string with the lines of code needed to start a transaction.
     */
    protected String writeStartTransaction()
    {
        try
        {
            // Unlike the commit and rollback writers, this returns one line with no trailing
            // newline.
            boolean ret = dbConn.getMetaData().supportsTransactions();
            if(ret == true)
                return indent() + "dbConn.setAutoCommit(false);";
            else
                return " ";
        }
        catch(SQLException se)
        {
            return " ";
        }
    }

    /**
     * Writes the set clause as needed in an update statement.
     * @param newLine When this is set to true, the clause is ended with
     * a string concatenation and a line break
     * @param vFields The vector of fields to write update clause on. This can be used
     * when a derived class wants to write update clause for certain other types
     * of fields
     * @param skipPk Whether to skip the primary keys, this is used when called
     * by write-update code
     * @param skipAutoInc To skip over the field that is an auto inc number
     */
    protected String writeUpdateClause(boolean newLine, Vector vFields, boolean skipPk,
        boolean skipAutoInc)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        writeUpdateClause(printWriter, newLine, vFields, skipPk, skipAutoInc);
        return writer.toString();
    }

    /**
     * Writes the set clause as needed in an update statement.
     * @param newLine When this is set to true, the clause is ended with
     * a string concatenation and a line break
     * @param vFields The vector of fields to write update clause on. This can be used
     * when a derived class wants to write update clause for certain other types
     * of fields
     * @param skipPk Whether to skip the primary keys, this is used when called
     * by write-update code
     * @param skipAutoInc To skip over the field that is an auto inc number
     */
    protected void writeUpdateClause(PrintWriter out,boolean newLine, Vector vFields,
        boolean skipPk, boolean skipAutoInc)
    {
        boolean firstField = true;
        StringBuffer line = new StringBuffer();

        // The "?" marks appear in vector order after the same pk, auto-inc, isSupported and
        // includeInSelect skips.
        // writePStmtParameters must be given the same vector and flags, or the bound values shift
        // onto the wrong columns.
        for(int i=0; i<vFields.size(); i++)
        {
            TDBField field = (TDBField)vFields.elementAt(i);

            //If primary key is set and this is a pk field, then skip to next
            if((skipPk && field.isPK()))
                continue;

            //If autoInc is set and this is an auto inc field, then skip to next
            if(skipAutoInc && field.isAutoInc())
                continue;

            //Skip unsupported types
            if(isSupported(field.getDataType()) == false)
                continue;

            //A field that is not read is not written either
            if(field.getIncludeInSelect() == false)
                continue;

            //Write fieldname = ? without the comma for the first field
            if(firstField)
                line.append(indent() + "         \" set " + field.getColumnName() + " = ?");
            else
                line.append(", " + field.getColumnName() + " = ?");

            firstField = false;
        }

        // The clause continues a Java string literal in the generated code. It opens with a quote
        // and " set ", and either ends with ` " + ` so the caller's next literal concatenates, or
        // closes the literal with a quote. Fields A and B give `" set A = ?, B = ?" + `.
        if(newLine)
        {
            line.append(" \" + ");
            out.println(line.toString());
        }
        else
        {
            line.append(" \"");
            out.print(line.toString());
        }
    }

    /**
     * Writes just the where clause used in the select, update and delete
     * statements.
     * @param pkFields The list of primary key fields that is updated in
     *  write PStmt parameters
     * @param writeWHERE Write the 'where' in the where clause, in some
     * cases where updates are combined almost every field except the
     * primary key is updated
     */
    protected String writeWhereClause(Vector pkFields, boolean writeWHERE)
    {
        StringWriter writer = new StringWriter(2048);
        PrintWriter printWriter = new PrintWriter(writer);

        // The stream version takes writeWHERE before pkFields, the reverse of this method's own
        // parameter order.
        writeWhereClause(printWriter, writeWHERE, pkFields);
        return writer.toString();
    }

    /**
     * Writes just the where clause used in the select, update and delete
     * statements.
     * @param out IN/OUT parameter, need to be set to the stream to write
     *  lines to
     * @param writeWHERE Write the 'where' in the where clause, in some
     * cases where updates are combined almost every field except the
     * primary key is updated
     * @param pkFields The list of primary key fields that is updated in
     *  write PStmt parameters
     */
    protected void writeWhereClause(PrintWriter out, boolean writeWHERE, Vector pkFields)
    {
        StringBuffer line = new StringBuffer();

        if(writeWHERE)
            line.append(indent() + "         \"where ");
        else
            line.append(" ");

        boolean first = true;
        for(int i=0; i<pkFields.size(); i++)
        {
            TDBField field = (TDBField)pkFields.elementAt(i);
            if(isSupported(field.getDataType()) == false)
                continue;
            if(!first)
                line.append("and ");
            first = false;

            line.append(field.getColumnName() + " = ? ");
        }

        // With writeWHERE the literal is opened and closed here: `"where ID = ? and SEQ = ? ";`
        // followed by a blank line. Without it, a leading space and the conditions are printed
        // with no quotes and no line break, so the caller's open literal continues.
        if(writeWHERE)
        {
            line.append("\";");
            out.println(line.toString());
            out.println("");
        }
        else
            out.print(line.toString());
    }


}
