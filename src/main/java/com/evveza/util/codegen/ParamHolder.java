/*
 * Holds the settings of one generation run: output location, package, table, header text,
 * connection parameters and the map of template-specific names. It also collects the paths of the
 * files written. The constructor makes location end with the file separator and creates that
 * folder if it is missing, logging rather than throwing on failure. Generators call
 * getAbsolutePackagePath for the output folder, which is derived and created on first use, then
 * record each output path with addGeneratedFileName.
 */
package com.evveza.util.codegen;

import com.evveza.util.TGlob;
import com.evveza.util.db.TDBTable;
import com.evveza.util.logging.Logger;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class ParamHolder {

    private String dataSourceName;
    private String schemaName;
    private String author;
    private String location;
    private String packageName;
    private String tableCollectionName;
    private int fieldCount;
    private TDBTable table;
    private String userCompanyName;
    private String headerComments;
    private String[] connectionParams;
    /**
     * Stays null until the first getAbsolutePackagePath call; after that it holds the package
     * folder relative to location, with a trailing separator, or an empty string.
     */
    private String packagePath = null;
    private boolean includeSchema;
    private boolean includeRelationships;
    /**
     * Kept in the order the files were recorded; getGeneratedFileNames enumerates them in that
     * order.
     */
    private Vector generatedFileNames;
    /**
     * The caller's map is stored, not copied, so later changes to it are seen by
     * getTemplateSpecificValue.
     */
    private HashMap templateSpecificValues;


    public ParamHolder(String _location, String _packageName, TDBTable _table,
                       String _userCompName, String _headerComments,
                       boolean _makeSchema, boolean _makeRelations, HashMap _subTemplateParams,
                       String _tColName, String[] _connParams) {

        // Ending location with the separator lets callers append relative paths directly, e.g.
        // with separator "/" the location "out" becomes "out/".
        if (!_location.endsWith(TGlob.FILE_SEP))
            _location = _location + TGlob.FILE_SEP;

        File targetDir = new File(_location);

        // Creation is attempted only when the folder is missing; a failure is logged and
        // construction goes on.
        if ((targetDir.exists() == false) && (targetDir.mkdirs() == false)) {
            Logger.log(40000, this, "Could not create directory: " + _location);
        }

        this.location = _location;
        this.packageName = _packageName;
        this.table = _table;
        this.userCompanyName = _userCompName;
        this.headerComments = _headerComments;
        this.includeSchema = _makeSchema;
        this.includeRelationships = _makeRelations;
        this.templateSpecificValues = _subTemplateParams;
        this.tableCollectionName = _tColName;
        this.connectionParams = _connParams;
        this.generatedFileNames = new Vector(10);

    }

    public void addGeneratedFileName(String fname) {
        generatedFileNames.add(fname);
    }


    public Enumeration getGeneratedFileNames() {
        return generatedFileNames.elements();
    }


    public String getLocation() {
        return this.location;
    }


    /**
     * Returned trimmed, so the package declaration GenericBMP writes and the folder path derived
     * here both ignore surrounding spaces.
     */
    public String getPackageName() {

        return this.packageName.trim();
    }

    public TDBTable getTable() {
        return this.table;
    }

    public boolean getIncludeSchema() {
        return includeSchema;
    }

    public boolean getIncludeRelationships() {
        return includeRelationships;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public String getHeaderComments() {
        return headerComments;
    }

    public String[] getConnectionParams() {
        return connectionParams;
    }

    public String getTableCollectionName() {
        return tableCollectionName;
    }

    /**
     * A key that is absent or mapped to null yields the text "Not found", so this never returns
     * null.
     */
    public String getTemplateSpecificValue(String key) {

        Object result = templateSpecificValues.get(key);

        if (result == null) {
            return "Not found";
        } else {
            return (String) result;
        }
    }

    /**
     * E.g. for location out/ and package com.acme, the first call creates out/com/acme if needed,
     * caches com/acme/ (on a system using /) and returns out/com/acme/. Later calls just join
     * location with the cached value. An empty package caches "", which is not null, so it too is
     * computed only once.
     */
    public String getAbsolutePackagePath() {
        // the package path is computed once and cached
        if (packagePath != null)
            return location + packagePath;

        else {

            if (getPackageName().length() > 0) {

                // convert the trimmed package name, as the package declaration has it, to a path
                packagePath = getPackageName().replace('.', File.separatorChar);

                File f = new File(location + packagePath);

                // A failed mkdirs is only logged; the path is still cached and returned.
                if ((f.exists() == false) && (f.mkdirs() == false)) {
                    Logger.log(30000, this, "Could not create directories: " + location + packagePath);
                }

                packagePath = packagePath + File.separator;
            } else {

                packagePath = "";
            }

        }
        return location + packagePath;
    }

    /**
     * The index must lie within the connection parameter array, otherwise an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public String getConnectionParams(int index) {
        return this.connectionParams[index];
    }
}
