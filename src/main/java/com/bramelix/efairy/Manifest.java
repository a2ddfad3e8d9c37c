package com.bramelix.efairy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	/**
	 * Custom permission name for JPush messages, scoped to this application id.
	 */
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.bramelix.efairy.permission.JPUSH_MESSAGE";
	}
}
