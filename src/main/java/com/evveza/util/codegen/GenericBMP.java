/*
 * Generates the Java sources of an EJB entity bean for one database table: a home interface, a
 * primary key class, a remote interface and a bean class, each from its own template, with the
 * bean class receiving JDBC prepared-statement binding code. generateCode stores the ParamHolder
 * and the table name used in queries, then runs the four generators. Each generator fills a
 * keyword table with type names and code snippets, writes a .java file under the package path and
 * records that path in the ParamHolder. The snippet writers here and in CodeGenerator share
 * pHolder and the tabs indentation counter.
 */
package com.evveza.util.codegen;

import com.evveza.util.OrderedMap;
import com.evveza.util.TGlob;
import com.evveza.util.db.TDBField;
import com.evveza.util.db.TDBFieldCollection;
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

/**
 * This is a Generic BMP implementation. Results in creation of up to 4 files.
 * 1. generateBeanClass - creates the Bean class
 * 2. generateHomeInterface - creates the Home interface for the bean
 * 3. generatePrimaryKeyClass - creates the primary key class
 * 4. generateRemoteInterface - creates the remote interface for the bean
 *
 * This uses JDBC API for all DB stuff
 */

public class GenericBMP extends CodeGenerator {

    /**
     * Each label doubles as a key into the ParamHolder's template-specific map: getSpecificParams
     * stores default names under these keys, and the generators read the output type names and the
     * JNDI name back through them.
     */
    protected final String SP_EJB_HOME = "Home interface";
    protected final String SP_EJB_REMOTE = "Remote interface";
    protected final String SP_EJB_IMPL = "Bean class";
    protected final String SP_EJB_PK = "Primary key class";
    protected final String SP_TEST_SERVLET = "Create a test servlet?";
    protected final String SP_JNDI_DATASOURCE = "JNDI datasource";

    public GenericBMP(Connection dbConn) {
        super(dbConn);
    }

    /**
     * pHolder must be set first because every generator and snippet writer reads the table,
     * package and names from it. The home, key, remote and bean files are written in that order.
     * An IOException inside one generator is logged there, so the later files are still attempted.
     */
    public void generateCode(ParamHolder pHolder) throws TIndusException, IOException, SQLException {

        this.pHolder = pHolder;
        // Runs before the generators because generateBeanClass reads tableNameInQueries for its
        // TableName keyword.
        setTableNameInQueries();

        generateHomeInterface();
        generatePrimaryKeyClass();
        generateRemoteInterface();
        generateBeanClass();
    }

    /**
     * Writes the bean class, the largest template. Besides the type names it fills the SQL
     * fragments (field list, value placeholders, SET clause and key WHERE clause). It also fills
     * the code that reads result-set values into fields, binds the key from a key object, and
     * binds the insert, update and delete parameters.
     */
    public void generateBeanClass() {

        if (pHolder.getTemplateSpecificValue(SP_EJB_IMPL) == null)
            return;

        String templateFile;
        // The template folder comes from the TemplateDir system property when that is set,
        // otherwise from a templates folder under user.dir; the other generators use
        // getTemplateDir instead.
        if (System.getProperties().getProperty("TemplateDir") != null) {
            templateFile = System.getProperties().getProperty("TemplateDir") + "/EjbBeanClass.tmpl";
        } else {
            templateFile = System.getProperties().getProperty("user.dir") + "/templates/EjbBeanClass.tmpl";
        }

        try {
            // The output path is the package folder plus the bean type name, e.g. location out/,
            // package com.acme and name CustomerImpl give out/com/acme/CustomerImpl.java on a
            // system using /.
            String ejbBeanFile = pHolder.getAbsolutePackagePath() + pHolder.getTemplateSpecificValue(SP_EJB_IMPL) + ".java";
            pHolder.addGeneratedFileName(ejbBeanFile);

            FileWriter f = new FileWriter(ejbBeanFile);
            PrintWriter out = new PrintWriter(f);

            // Keys are the keyword names the template refers to; values are the text handed with
            // the template to TGlob.includeFile.
            Hashtable keywords = new Hashtable(50);
            keywords.put("CurrentTime", TGlob.formatDate(System.currentTimeMillis()));
            keywords.put("UserCompanyName", pHolder.getUserCompanyName());
            keywords.put("HeaderComments", pHolder.getHeaderComments());

            keywords.put("EjbBeanClass", pHolder.getTemplateSpecificValue(SP_EJB_IMPL));
            keywords.put("EjbRemoteInterface", pHolder.getTemplateSpecificValue(SP_EJB_REMOTE));
            keywords.put("EjbPkClassName", pHolder.getTemplateSpecificValue(SP_EJB_PK));
            keywords.put("JndiDataSource", pHolder.getTemplateSpecificValue(SP_JNDI_DATASOURCE));
            keywords.put("EjbFieldParams", writeFields());
            keywords.put("EjbPkFieldParams", writePkFields(true));
            keywords.put("EjbPkFieldParamNames", writePkFields(false));
            // Passes the count of non-key fields, e.g. a table with 5 fields of which 2 are keys
            // gives printNulls(3).
            keywords.put("RemainNull", printNulls(pHolder.getTable().getFields().getCount() - pHolder.getTable().getPrimaryKeys().size()));


            keywords.put("TableName", tableNameInQueries);
            // The fields that AssignInsertParameters binds: those left in the SELECT and the INSERT,
            // but not the auto-increment one, which the database fills
            String fieldNames = getFieldNames(pHolder.getTable(), ", ", false, true, false, false);
            // QuestionMarksForFields counts this list by splitting on ", ", so "id, name, age"
            // yields 3; the separator given to getFieldNames must stay ", " for the count to
            // match.
            keywords.put("FieldNames", fieldNames);
            // One placeholder per column, so the INSERT value list matches every field named
            // here.
            keywords.put("QuestionMarksForFields", getQuestionMarks(fieldNames.split(", ").length));
            keywords.put("FieldSetClause", writeUpdateClause(false, pHolder.getTable().getFields().getAll(), true, true));
            keywords.put("FieldWhereClause", writeWhereClause(pHolder.getTable().getFields().getPrimaryKeys(), false));

            keywords.put("pkFieldValue", getPKFieldsTypeAndName(pHolder.getTable(), false));

            // tabs is the indentation depth shared with the inherited snippet writers. It rises to
            // one for the member and accessor code, to four for the result-set assignments, and
            // back to three for the parameter-binding code. The decrements below return it to its
            // starting value, so later generation is unaffected.
            tabs++;
            keywords.put("EjbMemberVariable", writeMemberVariableForTable(pHolder.getTable(), false));
            keywords.put("EjbBeanGetters", writeGetStatements(pHolder.getTable()));
            keywords.put("EjbBeanSetters", writeSetStatements(pHolder.getTable(), false, false));
            tabs++;
            tabs++;
            tabs++;
            keywords.put("AssignFieldValueFromResultSet", assignFieldValueFromResultSet());
            tabs--;
            keywords.put("AssignPkParamsFromPkObject", writePkFieldsFromPkObject());

            keywords.put("AssignInsertParameters", writeInsertParameters());
            keywords.put("GetNewlyInsertedAutoNumber", writeCodeForNewInsertedAutoNum(pHolder.getTable()));
            keywords.put("AssignUpdateParameters", writeUpdateParameters());
            keywords.put("AssignDeleteParameters", writeDeleteParameters());
            tabs--;
            tabs--;
            tabs--;


            String packageName = "";

            // logic to include a package name if required
            if ((pHolder.getPackageName() != null) && (pHolder.getPackageName().length() > 0)) {
                packageName = "package " + pHolder.getPackageName() + ";";
            }
            keywords.put("PackageName", packageName);

            // Flushing out before closing f makes sure text written through the PrintWriter
            // reaches the file.
            TGlob.includeFile(out, templateFile, keywords);
            out.flush();
            f.close();

        } catch (java.io.IOException ioe) {
            // A failed write is logged and the method returns normally, so generateCode goes on
            // with any remaining generators.
            Logger.log(40000, this, ioe.getMessage(), ioe);
        }
    }

    /**
     * Writes the home interface from its template, filling the home, remote and key type names and
     * the typed key and field parameter lists.
     */
    private void generateHomeInterface() {

        if (pHolder.getTemplateSpecificValue(SP_EJB_HOME) == null)
            return;

        String templateFile = getTemplateDir() + "EjbHomeInterface.tmpl";

        try {
            String ejbHomeFile = pHolder.getAbsolutePackagePath() + pHolder.getTemplateSpecificValue(SP_EJB_HOME) + ".java";
            pHolder.addGeneratedFileName(ejbHomeFile);

            FileWriter f = new FileWriter(ejbHomeFile);
            PrintWriter out = new PrintWriter(f);

            Hashtable keywords = new Hashtable(50);
            keywords.put("CurrentTime", TGlob.formatDate(System.currentTimeMillis()));
            keywords.put("UserCompanyName", pHolder.getUserCompanyName());
            keywords.put("HeaderComments", pHolder.getHeaderComments());

            keywords.put("EjbHomeInterface", pHolder.getTemplateSpecificValue(SP_EJB_HOME));
            keywords.put("EjbRemoteInterface", pHolder.getTemplateSpecificValue(SP_EJB_REMOTE));
            keywords.put("EjbPkClassName", pHolder.getTemplateSpecificValue(SP_EJB_PK));
            keywords.put("EjbPkFieldParams", writePkFields(true));
            keywords.put("EjbFieldParams", writeFields());

            String packageName = "";

            // logic to include a package name if required
            if ((pHolder.getPackageName() != null) && (pHolder.getPackageName().length() > 0)) {
                packageName = "package " + pHolder.getPackageName() + ";";
            }

            keywords.put("PackageName", packageName);

            TGlob.includeFile(out, templateFile, keywords);
            out.flush();
            f.close();
        } catch (java.io.IOException ioe) {
            Logger.log(40000, this, ioe.getMessage(), ioe);
        }
    }

    /**
     * Writes the primary key class: key field declarations, a typed key parameter list with
     * matching this.x = x assignments, and equals and hashCode bodies over the same key fields.
     */
    private void generatePrimaryKeyClass() {
        if (pHolder.getTemplateSpecificValue(SP_EJB_PK) == null)
            return;

        String templateFile = getTemplateDir() + "EjbPk.tmpl";

        try {
            String ejbPkFile = pHolder.getAbsolutePackagePath() + pHolder.getTemplateSpecificValue(SP_EJB_PK) + ".java";
            pHolder.addGeneratedFileName(ejbPkFile);

            FileWriter f = new FileWriter(ejbPkFile);
            PrintWriter out = new PrintWriter(f);

            Hashtable keywords = new Hashtable(50);
            keywords.put("CurrentTime", TGlob.formatDate(System.currentTimeMillis()));
            keywords.put("UserCompanyName", pHolder.getUserCompanyName());
            keywords.put("HeaderComments", pHolder.getHeaderComments());


            keywords.put("EjbPkClassName", pHolder.getTemplateSpecificValue(SP_EJB_PK));
            keywords.put("EjbPkFieldDeclare", writePkFieldDeclaration());
            keywords.put("EjbHashCodeImpl", writePkFieldHashCode());
            keywords.put("EjbPkFieldParams", writePkFields(true));
            keywords.put("EjbPkFieldAssign", writePkFieldsAssignment());
            keywords.put("EjbPKEquals", writePkEquals());

            String packageName = "";

            // logic to include a package name if required
            if ((pHolder.getPackageName() != null) && (pHolder.getPackageName().length() > 0)) {
                packageName = "package " + pHolder.getPackageName() + ";";
            }
            keywords.put("PackageName", packageName);


            TGlob.includeFile(out, templateFile, keywords);
            out.flush();
            f.close();
        } catch (java.io.IOException ioe) {
            Logger.log(40000, this, ioe.getMessage(), ioe);
        }

    }


    /**
     * Writes the remote interface: one getter declaration per field and one setter declaration per
     * supported non-key field.
     */
    public void generateRemoteInterface() {
        if (pHolder.getTemplateSpecificValue(SP_EJB_REMOTE) == null)
            return;

        String templateFile = getTemplateDir() + "EjbRemoteInterface.tmpl";

        try {
            String ejbPkFile = pHolder.getAbsolutePackagePath() + pHolder.getTemplateSpecificValue(SP_EJB_REMOTE) + ".java";
            pHolder.addGeneratedFileName(ejbPkFile);

            FileWriter f = new FileWriter(ejbPkFile);
            PrintWriter out = new PrintWriter(f);

            Hashtable keywords = new Hashtable(50);
            keywords.put("CurrentTime", TGlob.formatDate(System.currentTimeMillis()));
            keywords.put("UserCompanyName", pHolder.getUserCompanyName());
            keywords.put("HeaderComments", pHolder.getHeaderComments());


            keywords.put("EjbRemoteInterface", pHolder.getTemplateSpecificValue(SP_EJB_REMOTE));
            keywords.put("EjbRemoteInterfaceGetters", writeInterfaceGetters());
            keywords.put("EjbRemoteInterfaceSetters", writeInterfaceSetters());

            String packageName = "";

            // logic to include a package name if required
            if ((pHolder.getPackageName() != null) && (pHolder.getPackageName().length() > 0)) {
                packageName = "package " + pHolder.getPackageName() + ";";
            }
            keywords.put("PackageName", packageName);


            TGlob.includeFile(out, templateFile, keywords);
            out.flush();
            f.close();
        } catch (java.io.IOException ioe) {
            Logger.log(40000, this, ioe.getMessage(), ioe);
        }

    }

    /**
     * Default names are derived from the table name, e.g. Customer gives CustomerHome, Customer,
     * CustomerImpl and CustomerPk, plus a fixed JNDI datasource name.
     */
    public OrderedMap getSpecificParams(String selectedTableName) {

        OrderedMap result = new OrderedMap(10);
        result.put(SP_EJB_HOME, selectedTableName + "Home");
        result.put(SP_EJB_REMOTE, selectedTableName);
        result.put(SP_EJB_IMPL, selectedTableName + "Impl");
        result.put(SP_EJB_PK, selectedTableName + "Pk");
        result.put(SP_JNDI_DATASOURCE, "java:comp/env/jdbc/<TYPE NAME HERE>");
        return result;
    }

    /**
     * Only key columns are bound, numbered from 1, in the same order as the key WHERE clause,
     * whether or not they are in the INSERT.
     */
    protected String writeDeleteParameters() {
        Vector fields = pHolder.getTable().getFields().getPrimaryKeys();
        return writePStmtParameters(fields, "", 1, false, false, false, true, false);
    }

    /**
     * Typed field parameter list, used by both the home and the bean templates as EjbFieldParams.
     */
    protected String writeFields() {
        return getFieldsTypeAndNameAlias(pHolder.getTable(), false, true, true, false);
    }

    /**
     * Every column left in the SELECT and the INSERT, except the auto-increment one, is bound,
     * numbered from 1, in field collection order.
     */
    protected String writeInsertParameters() {

        Vector fields = pHolder.getTable().getFields().getAll();

        return writePStmtParameters(fields, "", 1, false, false, true, true, true);
    }

    /**
     * Unlike the setters, getters are declared for every field, with keys and unsupported types
     * included. E.g. type String with getter getName gives "\tpublic String getName() throws
     * RemoteException;". A field whose lookup throws TIndusException is skipped after its stack
     * trace is printed.
     */
    protected String writeInterfaceGetters() {

        StringBuffer getters = new StringBuffer(1028);
        TDBFieldCollection fields = pHolder.getTable().getFields();
        TDBField field;

        for (int i = 0; i < fields.getCount(); i++) {
            try {
                field = fields.getByIndex(i);

                getters.append("\tpublic ").append(field.getJavaDataType());
                getters.append(" ").append(field.getGetterName());
                getters.append("() throws RemoteException;\n");

            } catch (TIndusException ie) {
                ie.printStackTrace();
            }
        }
        return getters.toString();
    }

    /**
     * Emits one remote setter declaration per supported non-key field. A field whose lookup throws
     * is skipped after its stack trace is printed.
     */
    protected String writeInterfaceSetters() {

        StringBuffer setters = new StringBuffer(1028);
        TDBFieldCollection fields = pHolder.getTable().getFields();
        TDBField field;

        for (int i = 0; i < fields.getCount(); i++) {
            try {
                field = fields.getByIndex(i);
                // The bean class has setters for the supported non-key fields only
                if (field.isPK() || !isSupported(field.getDataType()))
                    continue;

                setters.append("\tpublic void ").append(field.getSetterName());
                setters.append("(").append(field.getJavaDataType());
                setters.append(" x) throws RemoteException;\n");

            } catch (TIndusException ie) {
                ie.printStackTrace();
            }
        }
        return setters.toString();
    }

    /**
     * Chains one equals test per key field with &&, e.g. keys id and code give "return
     * (id.equals(compareWith.id) &&", a new line, then "code.equals(compareWith.code));". The key
     * order is the same as in writePkFieldHashCode and writePkFieldsAssignment, since all three
     * use getPKFields.
     */
    protected String writePkEquals() {
        Vector pkFields = getPKFields(pHolder.getTable());

        TDBField field;
        StringBuffer results = new StringBuffer(1024);
        results.append("return (");
        for (int i = 0; i < pkFields.size(); i++) {
            field = (TDBField) pkFields.get(i);
            if (i > 0) {
                results.append(" &&\n" + "\t\t\t").append(field.getColumnAlias()).append(".equals(compareWith." + field.getColumnAlias() + ")");
            } else {
                results.append(field.getColumnAlias()).append(".equals(compareWith." + field.getColumnAlias() + ")");
            }
        }

        results.append(");");
        return results.toString();
    }

    /**
     * Writes one assignment per key field, each on a new line indented two tabs, e.g. key id gives
     * "\n\t\tthis.id = id;".
     */
    protected String writePkFieldsAssignment() {

        Vector pkFields = getPKFields(pHolder.getTable());

        TDBField field;
        StringBuffer results = new StringBuffer(1024);

        for (int i = 0; i < pkFields.size(); i++) {
            field = (TDBField) pkFields.get(i);
            results.append("\n\t\tthis.").append(field.getColumnAlias()).append(" = ").append(field.getColumnAlias()).append(";");
        }
        return results.toString();
    }

    /**
     * Binds the key from the pk object as prepared-statement parameters numbered from 1 in
     * primary-key order, e.g. two keys become parameters 1 and 2. convertToPrimative(field)
     * supplies a suffix after the field reference, and indent() supplies the leading indentation.
     */
    protected String writePkFieldsFromPkObject() {

        Vector pkFields = pHolder.getTable().getFields().getPrimaryKeys();

        TDBField field;
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < pkFields.size(); i++) {
            field = (TDBField) pkFields.get(i);
            result.append(indent()).append("pstmt.set").append(getParamString(field.getBindType()));
            result.append("(").append(i + 1).append(", pk.").append(field.getColumnAlias());
            result.append(convertToPrimative(field));
            result.append("); \n");
        }
        return result.toString();

    }

    /**
     * Turns the key list into declarations by passing ";\n\t" as the separator and wrapping the
     * result in a leading tab and a final ";". E.g. entries "Integer id" and "String code" give
     * "\tInteger id;\n\tString code;".
     */
    protected String writePkFieldDeclaration() {

        return "\t" + getPKFieldsTypeAndName(pHolder.getTable(), true, ";\n\t") + ";";
    }

    /**
     * Sums the key fields' hashCode() calls, e.g. keys id and code give "\t\treturn (id.hashCode()
     * +", a new line, then "code.hashCode());".
     */
    protected String writePkFieldHashCode() {

        Vector pkFields = getPKFields(pHolder.getTable());

        TDBField field;
        StringBuffer results = new StringBuffer(1024);

        results.append("\t\treturn (");
        for (int i = 0; i < pkFields.size(); i++) {
            field = (TDBField) pkFields.get(i);
            if (i > 0) {
                results.append(" + \n" + "\t\t\t").append(field.getColumnAlias()).append(".hashCode()");
            } else {
                results.append(field.getColumnAlias()).append(".hashCode()");
            }
        }

        results.append(");");
        return results.toString();
    }


    /**
     * With includeType true this gives the typed key parameter list; with false it gives only the
     * names, as used for EjbPkFieldParamNames.
     */
    protected String writePkFields(boolean includeType) {

        return getPKFieldsTypeAndName(pHolder.getTable(), includeType);
    }

    /**
     * SET parameters are numbered from 1 and the key parameters continue after them, using the
     * count that writePStmtParameters returns. E.g. three SET fields and one key make the key
     * parameter 4.
     */
    protected String writeUpdateParameters() {

        Vector fields = pHolder.getTable().getFields().getAllButPk();

        Vector pkField = pHolder.getTable().getFields().getPrimaryKeys();

        StringWriter writer = new StringWriter(2048);
        PrintWriter out = new PrintWriter(writer);
        // Binds the fields that the SET clause writes: those left in the SELECT, but not the
        // auto-increment ones
        int numWritten = writePStmtParameters(out, fields, "", 1, false, false, true, true, false);
        // primary key parameters follow the SET parameters for the WHERE clause
        writePStmtParameters(out, pkField, "", numWritten + 1, false, false, false, true, false);
        return writer.toString();

    }

}
