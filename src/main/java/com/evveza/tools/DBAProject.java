package com.evveza.tools;

import com.evveza.util.TGlob;
import com.evveza.util.db.DbConnParam;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class DBAProject
{
    private String projectName;
    private String fileName;
    private String companyName;
    private String copyrightInfo;
    private String directory;

    // hashtable .. key is the name of database and object is DbConnParam
    private Hashtable databases = new Hashtable(10);
    private boolean passwordSaved;

    public DBAProject()
    {
    }

    /**
     * Closes each connected database's connection and unregisters its named table collection, so
     * a project opened again reads its saved tables into a new one. A database that never
     * connected is left alone. An SQLException on one is ignored so the remaining ones are still
     * closed.
     */
    public void close()
    {
        Enumeration enumeration = databases.elements();
        DbConnParam dbConn;

        while(enumeration.hasMoreElements())
        {
            dbConn = (DbConnParam) enumeration.nextElement();
            if (dbConn.isConnected()) {
                dbConn.close();
            }

        }
    }

   /**
    * Get all database names
    */
    public Enumeration getDatabaseNames()
    {
        // Names come back in no particular order.
        return databases.keys();
    }

   /**
    * Get the database information for this database name
    */
    public DbConnParam getDatabaseParam(String aliasName)
    {
        return(DbConnParam) databases.get(aliasName);
    }

    public boolean isPasswordSaved()
    {
        return passwordSaved;
    }

    public void setPasswordSaved(boolean passwordSaved)
    {
        this.passwordSaved = passwordSaved;
    }

    /**
     * Replaces any earlier entry with the same name; a null name or value throws
     * NullPointerException, as Hashtable requires.
     */
    public void setDatabaseParam(String dbName, DbConnParam dbConnParam)
    {
        databases.put(dbName, dbConnParam);
    }

    /**
     * With no directory set, it is taken from the parent of fileName and then cached, so a later
     * setFileName does not change it. The result always ends with TGlob.FILE_SEP: for a file
     * x/y/a.prj this gives x/y followed by FILE_SEP.
     */
    public String getDirectory()
    {
        if(directory == null || directory.length() == 0)
        {
            File f = new File(fileName);
            // A bare file name lies in the working directory
            directory = (f.getParent() == null) ? "." : f.getParent();
        }

        if(!directory.endsWith(TGlob.FILE_SEP))
            return directory + TGlob.FILE_SEP;
        return directory;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCopyrightInfo(String copyrightInfo)
    {
        this.copyrightInfo = copyrightInfo;
    }

    public String getCopyrightInfo()
    {
        return copyrightInfo;
    }
}
