/*
 * Empty class that carries no state or behaviour of its own.
 */
package com.evveza.util.exception;

public class ConfigException
{
}
