/*
 * Declares an empty class with no fields or methods.
 */
package me.Matti.com;

public class ToolBox{
	
}
