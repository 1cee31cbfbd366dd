package com.evveza.util.db;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Class to query the database based upon the information
 * 
 */
public class TDBQuery
{
    protected Connection dbConn;
    protected String sqlstr;
    protected ResultSetMetaData rsMetaData;
    
    /**
     * The constructor compares queryType only against QT_SQLSTRING; any other value treats
     * queryParam as a file name.
     */
    public static short QT_FILENAME;
    public static short QT_SQLSTRING = 1;
    
    /**
     * Constructor to perform the initializations
     * @param dbConn Connection object
     * @param queryParam File name or SQL String
     * @param queryType Type of the query - File name or SQL String
     */
    public TDBQuery(Connection dbConn, String queryParam, int queryType) throws Exception
    {
        this.dbConn = dbConn;
        
        if(queryType == QT_SQLSTRING)
            this.sqlstr = queryParam;
        else
            this.sqlstr = readSqlFile(queryParam);
    }
    
    /**
     * Function to read the file
     * @param fileName  String file name
     * @return SQL Query
     */
    private String readSqlFile(String fileName) throws Exception
    {
        // Each line keeps its line break, so a statement may span several lines.
        StringBuffer buffer = new StringBuffer(2048);
        
        try (BufferedReader bf = new BufferedReader(new FileReader(fileName)))
        {
            while (true) 
            {
                String line = bf.readLine();
                
                if (line == null)
                    break;
                
                buffer.append(line).append('\n');
            }
        }
        return buffer.toString();
    }
    
    /**
     * Prepares the query and prints the number of result columns
     */
    public void run() throws SQLException
    {
        // Only prepares the statement and reads its result metadata; nothing is executed. A
        // SQLException goes to the caller, and the statement is closed either way.
        try (PreparedStatement pstmt = dbConn.prepareStatement(sqlstr))
        {
            rsMetaData = pstmt.getMetaData();
            
            System.out.println("Total number of columns: "+rsMetaData.getColumnCount());
        }
    }
}
