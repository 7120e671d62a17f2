/*
 * Abstract Node2 subtype that carries a SimpleType value in a package-visible field.
 */
package app.codec;

public abstract class PathHolder extends Node2
{
	SimpleType data;
}
