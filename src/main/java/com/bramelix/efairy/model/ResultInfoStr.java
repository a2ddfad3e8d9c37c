/*
 * ResultInfo bound to String, for responses whose result is plain text.
 */
package com.bramelix.efairy.model;

public class ResultInfoStr extends ResultInfo<String>{
}
