/*
 * Declares the lookup of default template-specific values, as an ordered map, for a table name.
 */
package com.evveza.util.codegen;

import com.evveza.util.OrderedMap;

public interface ITemplateSpecificParamHolder {

    public OrderedMap getSpecificParams(String tableName);

}
