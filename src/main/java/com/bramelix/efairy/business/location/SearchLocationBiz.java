/*
 * Declares SearchLocationBiz, a public class with no fields or methods.
 */
package com.bramelix.efairy.business.location;

public class SearchLocationBiz {
}
