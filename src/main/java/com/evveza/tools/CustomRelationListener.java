/*
 * Callback that receives a new relation between a parent and a dependent table, along with their
 * mapped names, variable names and custom names.
 */
package com.evveza.tools;

import com.evveza.util.db.TDBTable;

public interface CustomRelationListener
{
    /**
     * Fields declared in an interface are implicitly final, so these codes cannot be reassigned.
     */
    public static int PARENT = 1;
    public static int DEPENDENT = 2;

    public void addNewRelation(int relationType, TDBTable parentTable,
                               TDBTable dependentTable, String mappedParentTable,
                               String mappedDependentTable, String parentVariable,
                               String dependentVariable,
                               String customRelName, String customMapName);
}
