/*
 * Empty class with no fields or methods, so it carries no reading data.
 */
package com.daltalix.fhr;

public class EmptyFhrData {
	

}
