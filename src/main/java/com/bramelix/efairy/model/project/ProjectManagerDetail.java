/*
 * Groups two holder types, Title and Tail, each built around a Class value.
 */
package com.bramelix.efairy.model.project;

public class ProjectManagerDetail {
    /**
     * Only the class and the title text come from the constructor. count starts at 0, showLable
     * starts as true, and lable starts with preset text.
     */
    public static class Title {
        public Title(Class<?> cls, String title) {
            this.classType = cls;
            this.title = title;
        }

        public Class<?> classType;
        public String title;
        public int count;
        public boolean showLable = true;
        public String lable = "管理";
    }
    
    public static class Tail {
    	public Tail(Class<?> cls) {
    		this.classType = cls;
		}
        public Class<?> classType;
        /**
         * Starts as true; the constructor sets only classType.
         */
        public boolean hasMore = true;
    }


}
